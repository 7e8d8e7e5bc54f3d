/*
 * Reply for a password change: extractBody reads no field and returns true for any body it is
 * given.
 */
package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class UpdatePwdResponse extends BaseJSONRsponse {

	@Override
	protected boolean extractBody(JSONObject jsonObject) {
		return true;
	}

}
