package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** The garage of {@link ViolationMainActivity} could not be loaded: the error is shown (step 13). */
class ErrorCallback implements ErrorListener {
	private final ViolationMainActivity activity;

	ErrorCallback(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.pullListView.onRefreshComplete();
		activity.handler.sendMessage(activity.handler.obtainMessage(13, error.getErrorDesc()));
	}
}
