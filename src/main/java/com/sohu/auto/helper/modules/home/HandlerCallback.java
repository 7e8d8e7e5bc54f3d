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
		ViolationActivity a = activity;
		switch (msg.what) {
		case 5:
			a.queryViolation(a.currentCar, a.cityIndex, new RecordsQueryCallback(a), new RecordsQueryCallback(a));
			break;
		case 8:
			// A car without city codes has no first city to query.
			if (a.currentCar.cityCodes == null || a.currentCar.cityCodes.length == 0) {
				break;
			}
			a.cityIndex = 0;
			a.cityCode = a.currentCar.cityCodes[0];
			a.queryViolation(a.currentCar, 0, new RecordsQueryCallback(a), new RecordsQueryCallback(a));
			break;
		case 9:
			Toast.makeText(a, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		case 10:
			a.dismissWaitDialog();
			a.setupAdapter();
			a.updateTotals();
			a.showResultView();
			a.updateListVisibility();
			break;
		case 12:
			a.dismissWaitDialog();
			a.showEmptyState();
			if (a.errorMessage != null) {
				Toast.makeText(a, a.errorMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		case 17:
			a.marqueeView.setText(a.getString(com.sohu.auto.helper.R.string.earlierhome_query_error, msg.obj));
			break;
		default:
			return false;
		}
		return true;
	}
}
