package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The city of {@link NewHelperActivity}: picks another city (result 1). */
class CityFunctionClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	CityFunctionClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCityPicker();
	}
}
