package com.sohu.auto.helper.modules.home;

import android.view.View;

/**
 * The scrolling hint of {@link ViolationActivity}: opens the car's details to correct them, with
 * the last query error as the hint.
 */
class MarqueeClickListener implements View.OnClickListener {
	private final ViolationActivity activity;

	MarqueeClickListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openEditCar(activity.carPosition, activity.errorMessage);
	}
}
