/*
 * Reads the integer accountExist from the validation reply.
 */
package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateUserResponse extends BaseJSONRsponse {

	public int accountExist;

	@Override
	protected boolean extractBody(JSONObject jsonObject) {
		try {
			// A missing or non-integer value is only logged; the field keeps its previous value, 0
			// on a new object, and extractBody still returns true.
			accountExist = jsonObject.getInt("accountExist");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
