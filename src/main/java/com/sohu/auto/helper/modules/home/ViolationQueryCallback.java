package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.protocol.violation.ViolationResponse;

import java.util.List;

/**
 * The violations of a plate in a city came for {@link NewHelperActivity}: they go into the given
 * list and the cars are shown again (5); an error is shown (13).
 */
class ViolationQueryCallback implements ResponseListener<ViolationResponse>, ErrorListener {
	private final NewHelperActivity activity;
	private final List records;

	ViolationQueryCallback(NewHelperActivity activity, List records) {
		this.activity = activity;
		this.records = records;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(ViolationResponse response) {
		records.clear();
		records.addAll(response.records);
		activity.uiHandler.sendEmptyMessage(5);
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13, error.getErrorDesc()));
	}
}
