/*
 * Reads the required "image", "url" and "title" strings from a banner reply. A missing key reports
 * failure, but fields read before it keep their values.
 */
package com.sohu.auto.helper.protocol.banner;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBannerInfoResponse extends BaseJSONRsponse{

	public String image;
	public String url;
	public String title;
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			image = bodyElement.getString("image");
			url = bodyElement.getString("url");
			title = bodyElement.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	
		return true;
	}

}
