package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;

/**
 * The city lists and the garage came for {@link ViolateMainActivityNotUse}: the cards are made
 * again and queried; the caller's own listener (may be null) hears the answer too.
 */
class HomeDataListener implements ResponseListener<Object> {
	private final ViolateMainActivityNotUse activity;
	private final ResponseListener listener;

	HomeDataListener(ViolateMainActivityNotUse activity, ResponseListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object response) {
		activity.refreshCarList();
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
