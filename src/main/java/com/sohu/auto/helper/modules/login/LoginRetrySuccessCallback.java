package com.sohu.auto.helper.modules.login;

/**
 * Signed in on the first login of the account (the device's cars are kept with it by the
 * server): as LoginSuccessCallback.
 */
class LoginRetrySuccessCallback extends LoginSuccessCallback {

	LoginRetrySuccessCallback(LoginActivity activity) {
		super(activity);
	}
}
