package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The start button of {@link NewHelperActivity} (no city chosen yet): picks the city (result 1). */
class StartButtonClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	StartButtonClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCityPicker();
	}
}
