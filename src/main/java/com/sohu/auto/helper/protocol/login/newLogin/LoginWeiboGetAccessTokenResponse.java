/*
 * Keeps the parsed token reply as a raw JSONObject for the caller; getJSONObject returns null if
 * the body was missing or was not JSON.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import org.json.JSONObject;

public class LoginWeiboGetAccessTokenResponse extends LoginJsonResponse {
	private JSONObject jObject;

	public JSONObject getJSONObject() {
		return jObject;
	}

	@Override
	public void onResult(JSONObject jObject) {
		this.jObject = jObject;
	}
}
