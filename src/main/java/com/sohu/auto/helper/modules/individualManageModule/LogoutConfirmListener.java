package com.sohu.auto.helper.modules.individualManageModule;

import android.view.View;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.helper.utils.UserSession;

/**
 * Logging out confirmed: the session ends, the settings go back to the device's own and the
 * guest layout is shown.
 */
class LogoutConfirmListener implements View.OnClickListener {

	private final IndividualManageMainActivity activity;

	LogoutConfirmListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestManager requests = RequestManager.getInstance();
		requests.setUserId(null);
		requests.setPassword(null);
		requests.setSessionKey(null);
		activity.app.loggedIn = false;
		activity.app.userInfo = null;
		activity.app.userSession = new UserSession(activity, requests.deviceId);
		activity.mode = 1;
		activity.updateModeViews();
	}
}
