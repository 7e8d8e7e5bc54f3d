package com.sohu.auto.helper.modules.login;

import com.sohu.auto.helper.modules.individualManageModule.CarListResponseListener;

/**
 * The user's garage arrived: its cars become the app's cars (as individualManageModule's
 * CarListResponseListener) and the home screen opens.
 */
class FetchConfigSuccessCallback extends CarListResponseListener {

	private final LoginActivity activity;

	FetchConfigSuccessCallback(LoginActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void carsLoaded() {
		activity.goToHome();
	}
}
