package com.sohu.auto.helper.modules.login;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * The garage could not be loaded: the user is signed in all the same, so the home screen opens
 * (with no cars when the server has none, 100005).
 */
class FetchConfigErrorCallback implements IErrorListener {

	private final LoginActivity activity;

	FetchConfigErrorCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentThread) {
		if (error != null && error.getErrorType() == 100005) {
			activity.AppState.cars.clear();
			activity.AppState.carList.clear();
			activity.autoApplication.sCarArrayList.clear();
		}
		activity.goToHome();
	}
}
