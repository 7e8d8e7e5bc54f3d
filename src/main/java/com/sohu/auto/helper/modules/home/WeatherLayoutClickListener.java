package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The weather row of {@link NewHelperActivity}: opens the weather. */
class WeatherLayoutClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	WeatherLayoutClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWeather();
	}
}
