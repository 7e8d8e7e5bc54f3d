package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The refresh button of {@link NewHelperActivity}: the weather and the restrictions again. */
class RefreshClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	RefreshClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshAll();
	}
}
