/*
 * Handles a failed login. It closes the loading dialog and forgets the credentials, then picks a
 * message and posts it to the login handler as message 0.
 */
package com.sohu.auto.helper.modules.login;

import android.text.TextUtils;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;

/**
 * Not signed in: the session forgets the account and the reason is shown (2200: wrong account or
 * password).
 */
class LoginErrorCallback implements IErrorListener {

	final LoginActivity activity;

	LoginErrorCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.loadingDialog.dismiss();
		// LoginSuccessCallback saves these same fields, so a failed attempt must not leave them
		// set.
		RequestManager.getInstance().setUserId(null);
		RequestManager.getInstance().setPassword(null);
		String text;
		// The code 2200 wins first. Next comes a non-empty server description. A null error or one
		// with no description falls back to the network error text.
		if (error != null && error.getErrorType() == 2200) {
			text = activity.getResString(R.string.login_error);
		} else if (error != null && !TextUtils.isEmpty(error.getErrorDesc())) {
			text = error.getErrorDesc();
		} else {
			text = activity.getResString(R.string.err_net);
		}
		activity.handler.sendMessage(activity.handler.obtainMessage(0, text));
	}
}
