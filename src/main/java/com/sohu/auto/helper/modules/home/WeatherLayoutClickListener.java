package com.sohu.auto.helper.modules.home;

/** The weather row of {@link NewHelperActivity}: opens the weather, as BackgroundClickListener does. */
class WeatherLayoutClickListener extends BackgroundClickListener {

	WeatherLayoutClickListener(NewHelperActivity activity) {
		super(activity);
	}
}
