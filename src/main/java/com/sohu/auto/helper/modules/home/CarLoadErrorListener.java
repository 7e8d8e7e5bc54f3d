package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** The garage of {@link ViolationActivity} could not be loaded: the error is shown (step 9). */
class CarLoadErrorListener implements ErrorListener {
	private final ViolationActivity activity;

	CarLoadErrorListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.handler.sendMessage(activity.handler.obtainMessage(9, error.getErrorDesc()));
	}
}
