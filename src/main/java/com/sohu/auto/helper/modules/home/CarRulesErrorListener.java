package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** No restrictions for the city of {@link ViolationMainActivity}: none are kept for it. */
class CarRulesErrorListener implements ErrorListener {
	private final ViolationMainActivity activity;

	CarRulesErrorListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.AppState.limitList = null;
		activity.carAdapter.notifyDataSetChanged();
	}
}
