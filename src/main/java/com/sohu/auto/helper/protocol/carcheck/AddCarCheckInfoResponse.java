/*
 * Parses the reply to an add-car-check request, keeping the body's MSG string in msg.
 */
package com.sohu.auto.helper.protocol.carcheck;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarCheckInfoResponse extends BaseJSONRsponse {
	public String msg = null;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		// When MSG is missing, msg stays null, the exception is only printed and false is
		// returned.
		try {
			msg = bodyElement.getString("MSG");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
