package com.sohu.auto.helper.modules.home;

/** The weather icon of {@link NewHelperActivity}: opens the weather, as BackgroundClickListener does. */
class WeatherIconClickListener extends BackgroundClickListener {

	WeatherIconClickListener(NewHelperActivity activity) {
		super(activity);
	}
}
