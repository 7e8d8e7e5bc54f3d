package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.api.violation.ViolationQueryResponse;

/** The city's restrictions came for {@link ViolationMainActivity}: they are kept and the cars shown again. */
class CarRulesListener implements ResponseListener<ViolationQueryResponse> {
	private final ViolationMainActivity activity;

	CarRulesListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationQueryResponse response) {
		activity.AppState.limitList = response.limits;
		activity.carAdapter.notifyDataSetChanged();
	}
}
