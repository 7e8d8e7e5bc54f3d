package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The weather of {@link ViolateMainActivityNotUse}: opens it (fetched first when none is kept). */
class WeatherClickListener implements View.OnClickListener {
	private final ViolateMainActivityNotUse activity;

	WeatherClickListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWeatherPage();
	}
}
