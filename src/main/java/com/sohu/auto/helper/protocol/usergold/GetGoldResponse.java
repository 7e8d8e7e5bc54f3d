/*
 * Reads the amount of gold added from the ADDGOLD key, or 0 when that key is absent.
 */
package com.sohu.auto.helper.protocol.usergold;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

public class GetGoldResponse extends NewBaseJSONResponse {

	public int addGold;

	@Override
	public void onResult(JSONObject jObject) {
		addGold = jObject.optInt("ADDGOLD", 0);
	}

}
