/*
 * Reads the gold balance, the grow amount and a received flag from the gold-check reply.
 */
package com.sohu.auto.helper.protocol.usergold;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

public class CheckGoldResponse extends NewBaseJSONResponse {

	private static final String RECEIVED = "RECEIVED";
	/**
	 * Used as the default when the RECEIVE key is absent, so a missing key leaves isReceived
	 * false.
	 */
	private static final String NOT_RECEIVED = "RECEIVE";
	public int gold;
	public int growGold;
	public boolean isReceived = false;

	@Override
	public void onResult(JSONObject jObject) {
		// Both gold values fall back to 0 when their keys are missing.
		gold = jObject.optInt("RESULT", 0);
		String isReceived = jObject.optString("RECEIVE", NOT_RECEIVED);
		if (RECEIVED.equals(isReceived)) {
			this.isReceived = true;
		} else {
			this.isReceived = false;
		}
		growGold = jObject.optInt("GROWGOLD");
	}

}
