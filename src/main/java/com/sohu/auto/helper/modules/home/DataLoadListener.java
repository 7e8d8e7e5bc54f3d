package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;

/**
 * The city lists and the garage came for {@link NewHelperActivity}: the cars are listed and each
 * is queried in its cities; the caller's own listener (may be null) hears the answer too.
 */
class DataLoadListener implements ResponseListener<Object> {
	private final NewHelperActivity activity;
	private final ResponseListener listener;

	DataLoadListener(NewHelperActivity activity, ResponseListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object response) {
		activity.setupCarList();
		activity.queryAllViolations();
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
