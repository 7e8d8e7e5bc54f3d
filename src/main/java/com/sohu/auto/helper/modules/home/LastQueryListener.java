package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.protocol.violation.ViolationResponse;

/** The newest unhandled violation of the cars came for {@link ViolationMainActivity}: the summary shows it. */
class LastQueryListener implements ResponseListener<ViolationResponse> {
	private final ViolationMainActivity activity;

	LastQueryListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationResponse response) {
		activity.carAdapter.getCarHolder().showLatest(response.records.isEmpty() ? null : response.records.get(0));
	}
}
