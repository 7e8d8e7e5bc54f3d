package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The violation card of {@link NewHelperActivity}: the first car's violations, or adding a car when there is none. */
class ViolationCardClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	ViolationCardClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.AppState.cars.isEmpty()) {
			new EmptyLayoutClickListener(activity).onClick(v);
		} else {
			activity.onCarSelected(activity.AppState.cars.get(0), 0);
		}
	}
}
