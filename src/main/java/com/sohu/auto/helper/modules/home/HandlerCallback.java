package com.sohu.auto.helper.modules.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The steps of {@link ViolationActivity}: 5 queries the car in the city shown, 8 in its first
 * city, 9 shows the text it carries, 10 shows the records kept for the city, 12 shows that the
 * query failed, 17 shows the error code the query ended in.
 */
class HandlerCallback implements Handler.Callback {
	private final ViolationActivity activity;

	HandlerCallback(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			activity.queryViolation(activity.currentCar, activity.cityIndex, new RecordsQueryCallback(activity), new RecordsQueryCallback(activity));
			break;
		case 8:
			// A car without city codes has no first city to query.
			if (activity.currentCar.cityCodes == null || activity.currentCar.cityCodes.length == 0) {
				break;
			}
			activity.cityIndex = 0;
			activity.cityCode = activity.currentCar.cityCodes[0];
			activity.queryViolation(activity.currentCar, 0, new RecordsQueryCallback(activity), new RecordsQueryCallback(activity));
			break;
		case 9:
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		case 10:
			activity.dismissWaitDialog();
			activity.setupAdapter();
			activity.updateTotals();
			activity.showResultView();
			activity.updateListVisibility();
			break;
		case 12:
			activity.dismissWaitDialog();
			activity.showEmptyState();
			if (activity.errorMessage != null) {
				Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		case 17:
			activity.marqueeView.setText(activity.getString(com.sohu.auto.helper.R.string.earlierhome_query_error, msg.obj));
			break;
		default:
			return false;
		}
		return true;
	}
}
