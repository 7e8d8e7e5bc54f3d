package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.request.record.ViolationRecordResponse;

/** The new-record count of a plate came for {@link ViolateMainActivityNotUse}: its time is the next "since"; a count above 0 is told (13). */
class PlateSubmitListener implements ResponseListener<ViolationRecordResponse> {
	private final ViolateMainActivityNotUse activity;

	PlateSubmitListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationRecordResponse response) {
		RequestManager.getInstance().timestamp = String.valueOf(response.time);
		if (response.count > 0) {
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13,
					activity.getString(R.string.earlierhome_new_for_cars, response.count)));
		}
	}
}
