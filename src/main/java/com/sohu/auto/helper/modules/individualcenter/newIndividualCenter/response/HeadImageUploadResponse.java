/*
 * Reads the uploaded image's address from the "URL" key of the JSON result; optString gives an
 * empty string if the key is absent.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

public class HeadImageUploadResponse extends NewBaseJSONResponse {
	public String imageUrl;

	@Override
	public void onResult(JSONObject jObject) {
		imageUrl = jObject.optString("URL");
	}

}
