package com.sohu.auto.helper.modules.home;

import android.view.View;

/**
 * The city of {@link ViolationActivity}: opens the choice of the cities the car is queried in.
 * The city button of {@link ViolateMainActivityNotUse}: picks the city shown (result 1).
 */
class CityClickListener implements View.OnClickListener {
	private final ViolationActivity activity;
	private final ViolateMainActivityNotUse home;

	CityClickListener(ViolationActivity activity) {
		this.activity = activity;
		this.home = null;
	}

	CityClickListener(ViolateMainActivityNotUse activity) {
		this.activity = null;
		this.home = activity;
	}

	@Override
	public void onClick(View v) {
		if (home != null) {
			home.openCityPicker();
		} else {
			activity.openMultiChoice();
		}
	}
}
