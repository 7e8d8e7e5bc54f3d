/*
 * Handles the profile-update reply: extractBody keeps nothing from the body and always reports
 * success.
 */
package com.sohu.auto.helper.protocol.user;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class ModifyUserinfoResponse extends BaseJSONRsponse {

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		return true;
	}
}
