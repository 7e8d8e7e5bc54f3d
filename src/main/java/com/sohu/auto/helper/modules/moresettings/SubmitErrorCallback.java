package com.sohu.auto.helper.modules.moresettings;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * The feedback was refused or not sent: the error is shown and the text kept.
 */
class SubmitErrorCallback implements ErrorListener {

	private final FeedBackActivity activity;

	SubmitErrorCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.handler.sendMessage(activity.handler.obtainMessage(1, error != null ? error.getErrorDesc() : null));
	}
}
