package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.service.location.LocationHelper;

/** Where the phone is, for {@link ViolateMainActivityNotUse}: the located city is kept when the city lists hold it. */
class CityLocateListener implements LocationHelper.LocationListener {
	private final ViolateMainActivityNotUse activity;

	CityLocateListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onLocated(LocationHelper.LocationItem item) {
		if (item == null || item.getCity() == null) {
			return;
		}
		String code = activity.findCityCode(item.getCity());
		if (code != null) {
			activity.cityName = item.getCity();
			activity.cityCode = code;
			activity.appState.locatedCity = new CityInfo(code, item.getCity());
		}
	}
}
