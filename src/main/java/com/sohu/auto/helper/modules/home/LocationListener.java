package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.service.location.LocationHelper;

/**
 * Where the phone is, for {@link ViolationMainActivity}: a located city other than the one shown
 * is looked up on the server.
 */
class LocationListener implements LocationHelper.LocationListener {
	private final ViolationMainActivity activity;

	LocationListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocated(LocationHelper.LocationItem item) {
		if (item == null || item.getCity() == null) {
			return;
		}
		String code = activity.getCityCode(item.getCity());
		if (code != null && !code.equals(activity.AppState.adminCode)) {
			activity.loadCityInfo(code);
		}
	}
}
