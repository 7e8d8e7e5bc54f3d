/*
 * onResult leaves the result unread, so only NewBaseJSONResponse's own handling applies.
 */
package com.sohu.auto.helper.protocol.callback;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import org.json.JSONObject;

/**
 * 
 * 推送发送回执接口
 */
public class CallBackResponse extends NewBaseJSONResponse {

	@Override
	public void onResult(JSONObject jObject) {
	}
}
