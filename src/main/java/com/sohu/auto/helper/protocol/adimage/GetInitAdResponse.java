/*
 * Parses the "adverts" array of an advertising-image reply into AdImage entries that are appended
 * to the public list. An entry that throws is skipped. Parsing always reports success, so a
 * missing array simply leaves the list empty.
 */
package com.sohu.auto.helper.protocol.adimage;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.AdImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 広告イメージ
 */
public class GetInitAdResponse extends BaseJSONRsponse {
	public List<AdImage> list = new ArrayList<AdImage>();
	@Override
    protected boolean extractBody(JSONObject bodyElement) {
		// optJSONArray gives null for a missing or non-array key, and the loop condition checks
		// for that instead of throwing.
		JSONArray array = bodyElement.optJSONArray("adverts");
		for(int i = 0;array != null && i<array.length();i++){
			try {
				JSONObject object = array.getJSONObject(i);
				AdImage adImage = new AdImage();
				// optString fills a missing key with an empty string rather than failing.
				adImage.pic = object.optString("pic");
				adImage.pic_code = object.optString("pic_code");
				adImage.publisher = object.optString("publisher");
				adImage.ratio = object.optString("ratio");
				list.add(adImage);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
}
