package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The weather icon of {@link NewHelperActivity}: opens the weather. */
class WeatherIconClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	WeatherIconClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWeather();
	}
}
