/*
 * Reads the "INFO" object of an app-update reply into an AppUpdateInfo. Every field is required. A
 * missing key, or a mustUpdate value that is not an integer, throws JSONException.
 */
package com.sohu.auto.helper.protocol.app;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.AppUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateResponse extends BaseJSONRsponse {
	public AppUpdateInfo appUpdateInfo;
	
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			JSONObject infoObj = bodyElement.getJSONObject("INFO");
			if(infoObj != null){
				appUpdateInfo = new AppUpdateInfo();
				appUpdateInfo.productName = infoObj.getString("productName");
				appUpdateInfo.pubDate = infoObj.getString("pubDate");
				appUpdateInfo.version = infoObj.getString("version");
				appUpdateInfo.desc = infoObj.getString("desc");
				appUpdateInfo.versionDesc = infoObj.getString("versionDesc");
				appUpdateInfo.updateContent = infoObj.getString("updateContent");
				appUpdateInfo.url = infoObj.getString("url");
				appUpdateInfo.mustUpdate = infoObj.getInt("mustUpdate");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			appUpdateInfo = null;
			return false;
		}
		return true;
	}
}
