/*
 * Reply for phone binding: onResult discards the parsed object and stores nothing.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

public class BindResponse extends NewBaseJSONResponse {

	@Override
	public void onResult(JSONObject jObject) {
		
	}

}
