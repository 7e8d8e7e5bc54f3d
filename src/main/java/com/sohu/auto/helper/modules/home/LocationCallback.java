package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.service.location.LocationHelper;

/**
 * Where the phone is, for {@link NewHelperActivity}: the located city is kept, and while no city
 * is chosen it becomes the city shown.
 */
class LocationCallback implements LocationHelper.LocationListener {
	private final NewHelperActivity activity;

	LocationCallback(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocated(LocationHelper.LocationItem item) {
		if (item == null || item.getCity() == null) {
			return;
		}
		String code = activity.findCityCode(item.getCity());
		if (code == null) {
			return;
		}
		activity.cachedCityName = item.getCity();
		activity.cachedCityCode = code;
		if ("".equals(activity.AppState.cityCode)) {
			activity.AppState.cityCode = code;
			activity.AppState.cityName = item.getCity();
			activity.cityNameView.setText(item.getCity());
			activity.showCityState();
			activity.refreshAll();
		}
	}
}
