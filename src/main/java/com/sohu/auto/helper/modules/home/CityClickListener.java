package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The city of {@link ViolationActivity}: opens the choice of the cities the car is queried in. */
class CityClickListener implements View.OnClickListener {
	private final ViolationActivity activity;

	CityClickListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMultiChoice();
	}
}
