package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;

/** The garage and the city lists of {@link ViolationActivity} came: the city shown is named again. */
class CarLoadSuccessListener implements ResponseListener<Object> {
	private final ViolationActivity activity;

	CarLoadSuccessListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		if (activity.carPosition < activity.AppState.cars.size()) {
			activity.currentCar = activity.AppState.cars.get(activity.carPosition);
			activity.updateCityView();
		}
	}
}
