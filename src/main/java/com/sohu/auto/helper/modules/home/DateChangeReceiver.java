package com.sohu.auto.helper.modules.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The date, the clock or the network changed: {@link NewHelperActivity} loads its day's data again. */
class DateChangeReceiver extends BroadcastReceiver {
	private final NewHelperActivity activity;

	DateChangeReceiver(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshAll();
		activity.updateRestrictionLabel();
	}
}
