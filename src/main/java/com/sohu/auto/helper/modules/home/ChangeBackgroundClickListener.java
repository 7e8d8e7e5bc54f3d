package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The background button of {@link NewHelperActivity}: the next of its backgrounds. */
class ChangeBackgroundClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	ChangeBackgroundClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.AppState.preferences.setBackgroundNum((activity.AppState.preferences.getBackgroundIndex() + 1) % 10);
		activity.updateBackground();
	}
}
