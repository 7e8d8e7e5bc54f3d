package com.sohu.auto.helper.modules.login;

/**
 * The first login of the account failed: as LoginErrorCallback.
 */
class LoginRetryErrorCallback extends LoginErrorCallback {

	LoginRetryErrorCallback(LoginActivity activity) {
		super(activity);
	}
}
