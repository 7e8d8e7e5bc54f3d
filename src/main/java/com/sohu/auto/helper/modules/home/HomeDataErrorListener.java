package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** The garage of {@link ViolateMainActivityNotUse} could not be loaded: the error is shown (13). */
class HomeDataErrorListener implements ErrorListener {
	private final ViolateMainActivityNotUse activity;

	HomeDataErrorListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13, error.getErrorDesc()));
	}
}
