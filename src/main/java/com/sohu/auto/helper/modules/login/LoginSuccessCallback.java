package com.sohu.auto.helper.modules.login;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.storage.SecureStorage;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.login.LoginResponse;

/**
 * Signed in: the account and password are kept for the next start, the user becomes the app's
 * user, and the garage is loaded (handler message 2).
 */
class LoginSuccessCallback implements IResponseListener {

	final LoginActivity activity;

	LoginSuccessCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.loadingDialog.dismiss();
		// login() handed the typed account and password to the session
		SecureStorage storage = SecureStorage.getInstance(activity);
		storage.put("userid", RequestManager.getInstance().userId);
		storage.put("password", RequestManager.getInstance().password);
		activity.AppState.loggedIn = true;
		activity.autoApplication.sUser = ((LoginResponse) response).user;
		activity.handler.sendEmptyMessage(2);
	}
}
