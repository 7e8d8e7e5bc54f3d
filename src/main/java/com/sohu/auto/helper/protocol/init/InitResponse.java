/*
 * Reads the LIST array of a JSON reply into InitPic items holding a description and a URL, which
 * callers read from the public initPics list.
 */
package com.sohu.auto.helper.protocol.init;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.InitPic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitResponse extends BaseJSONRsponse{
	public List<InitPic> initPics = new ArrayList<InitPic>();
	
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			JSONArray jsonArray = bodyElement.getJSONArray("LIST");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject itemJsonObject = jsonArray.getJSONObject(i);
				InitPic initPic = new InitPic();
				initPic.descString = itemJsonObject.optString("desc", null);
				initPic.urlString = itemJsonObject.optString("url", null);
				initPics.add(initPic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
