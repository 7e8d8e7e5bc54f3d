/*
 * Reads contact and deviceId from the body's user object, leaving both null when user is absent.
 */
package com.sohu.auto.helper.protocol.feedback;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserContactResponse extends BaseJSONRsponse {

	public String contact;
	public String deviceId;
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONObject jsonObject = bodyElement.optJSONObject("user");
		if (jsonObject == null) {
			return true;
		}
		// getString throws on a missing key, so contact can be set while deviceId stays null; the
		// error is only printed and true is still returned.
		try {
			contact = jsonObject.getString("contact");
			deviceId = jsonObject.getString("deviceId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
