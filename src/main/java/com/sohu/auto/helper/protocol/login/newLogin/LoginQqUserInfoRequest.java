/*
 * Asks QQ for the signed-in user's profile, keyed by access token, app key and openid; the
 * framework parses the answer through the LoginQqUserInfoResponse that createResponse gives.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/**
 * The signed-in QQ user's profile (nickname, picture, gender), read by LoginQqUserInfoResponse.
 */
public class LoginQqUserInfoRequest extends BaseHttpRequest {

	public LoginQqUserInfoRequest(String accessToken, String appKey, String openid) {
		setMethod(1);
		setAbsoluteURI("https://graph.qq.com/user/get_user_info?access_token=" + accessToken
				+ "&oauth_consumer_key=" + appKey + "&openid=" + openid);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Each call returns a new response object.
		return new LoginQqUserInfoResponse();
	}
}
