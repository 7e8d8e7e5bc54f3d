package com.sohu.auto.helper.modules.home;

/** The temperature of {@link NewHelperActivity}: opens the weather, as BackgroundClickListener does. */
class TemperatureClickListener extends BackgroundClickListener {

	TemperatureClickListener(NewHelperActivity activity) {
		super(activity);
	}
}
