/*
 * Asks Weibo for a user's profile by access token and uid; createResponse gives the
 * LoginWeiboUserInfoResponse the framework parses the answer into.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/**
 * The signed-in Weibo user's profile (name, picture, gender), read by LoginWeiboUserInfoResponse.
 */
public class LoginWeiboUserInfoRequest extends BaseHttpRequest {

	public LoginWeiboUserInfoRequest(String accessToken, String uid) {
		setMethod(1);
		setAbsoluteURI("https://api.weibo.com/2/users/show.json?access_token=" + accessToken + "&uid=" + uid);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Each call returns a new response object.
		return new LoginWeiboUserInfoResponse();
	}
}
