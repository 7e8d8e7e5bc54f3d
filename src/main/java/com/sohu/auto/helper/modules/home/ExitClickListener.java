package com.sohu.auto.helper.modules.home;

import android.view.View;

/** "Leave" in the exit dialog of {@link NewHelperActivity}: the screen closes. */
class ExitClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	ExitClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelNotifications();
		activity.finish();
	}
}
