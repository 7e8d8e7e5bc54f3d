/*
 * Profile update response whose onResult reads nothing from the JSON body, so it carries no fields
 * of its own.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

public class UserInfoEditorResponse extends NewBaseJSONResponse {

	@Override
	public void onResult(JSONObject jObject) {
	}

}
