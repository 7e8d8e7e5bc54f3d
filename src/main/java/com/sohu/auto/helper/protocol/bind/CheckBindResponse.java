/*
 * Passes the whole result object to BindInfoProcessor.parseResponseInfo and keeps the User it
 * returns in the public user field.
 */
package com.sohu.auto.helper.protocol.bind;

import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.BindInfoProcessor;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

/**
 * 
 * check 绑定校验接口
 */
public class CheckBindResponse extends NewBaseJSONResponse {

	public User user;

	@Override
	public void onResult(JSONObject jObject) {
		user = BindInfoProcessor.parseResponseInfo(jObject);
	}

}
