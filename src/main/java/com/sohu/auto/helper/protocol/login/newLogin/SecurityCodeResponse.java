/*
 * Handles the reply to a verification-code request only by writing the raw JSON to the verbose
 * log.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import android.util.Log;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

public class SecurityCodeResponse extends NewBaseJSONResponse {

	@Override
	public void onResult(JSONObject jObject) {

		Log.v("SecurityCodeResponse", "ddddd=" + jObject.toString());
	}

}
