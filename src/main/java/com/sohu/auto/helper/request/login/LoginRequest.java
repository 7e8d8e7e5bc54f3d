package com.sohu.auto.helper.request.login;

/**
 * Signs in with the user id and password the session carries (Basic authorization): the
 * protocol's login request.
 */
public class LoginRequest extends com.sohu.auto.helper.protocol.login.LoginRequest {

	public LoginRequest(int reInstall) {
		super(reInstall);
	}
}
