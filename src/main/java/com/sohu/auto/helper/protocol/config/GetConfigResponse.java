package com.sohu.auto.helper.protocol.config;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class GetConfigResponse extends BaseJSONRsponse {

	/**
	 * Stays false unless the reply's switch object sets mainbar to true.
	 */
	public boolean mainbar = false;

	/** Whether the traffic (restriction) setting is offered; false unless the switch object sets traffic. */
	public boolean traffic = false;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONObject switchObject = bodyElement.optJSONObject("switch");
		if (switchObject != null) {
			mainbar = switchObject.optBoolean("mainbar");
			traffic = switchObject.optBoolean("traffic");
		}
		return true;
	}

}
