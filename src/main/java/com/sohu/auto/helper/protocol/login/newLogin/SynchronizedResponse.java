/*
 * Accepts the sync reply without reading any field from its JSON body.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

public class SynchronizedResponse extends NewBaseJSONResponse {

	@Override
	public void onResult(JSONObject jObject) {
	}

}
