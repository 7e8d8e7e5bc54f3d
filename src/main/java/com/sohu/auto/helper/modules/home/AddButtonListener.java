package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.request.record.ViolationRecordResponse;

/**
 * The count of the cars' new violations in the city came for {@link ViolationMainActivity}: the
 * time is kept as the next "since", and a count above 0 is told (13).
 */
class AddButtonListener implements ResponseListener<ViolationRecordResponse> {
	private final ViolationMainActivity activity;

	AddButtonListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationRecordResponse response) {
		RequestManager.getInstance().location = String.valueOf(response.time);
		if (response.count > 0) {
			activity.handler.sendMessage(activity.handler.obtainMessage(13,
					activity.getString(R.string.earlierhome_new_for_cars, response.count)));
		}
	}
}
