package com.sohu.auto.helper.modules.moresettings;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * The kinds of feedback could not be loaded: the error is shown and nothing is sent.
 */
class FeedbackOptionsErrorCallback implements ErrorListener {

	private final FeedBackActivity activity;

	FeedbackOptionsErrorCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.handler.sendMessage(activity.handler.obtainMessage(1, error != null ? error.getErrorDesc() : null));
	}
}
