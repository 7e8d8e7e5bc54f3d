package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;

/**
 * The garage of {@link ViolationMainActivity} came: the cars' pages are shown again, and the
 * caller's own listener (may be null) hears the answer too.
 */
class QueryCallback implements ResponseListener<Object> {
	private final ViolationMainActivity activity;
	private final ResponseListener callback;

	QueryCallback(ViolationMainActivity activity, ResponseListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object response) {
		activity.refreshPager();
		activity.carAdapter.notifyDataSetChanged();
		if (callback != null) {
			callback.onResponse(response);
		}
	}
}
