package com.sohu.auto.helper.modules.home;

/** The start button of {@link NewHelperActivity} (no city chosen yet): picks the city (result 1), as CityFunctionClickListener does. */
class StartButtonClickListener extends CityFunctionClickListener {

	StartButtonClickListener(NewHelperActivity activity) {
		super(activity);
	}
}
