package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The temperature of {@link NewHelperActivity}: opens the weather. */
class TemperatureClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	TemperatureClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWeather();
	}
}
