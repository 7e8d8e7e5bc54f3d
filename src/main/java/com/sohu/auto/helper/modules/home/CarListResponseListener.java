package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.request.car.OwnedCarsResponse;

/** Today's restriction of each car came for {@link ViolateMainActivityNotUse}: the drawer lists them. */
class CarListResponseListener implements ResponseListener<OwnedCarsResponse> {
	private final ViolateMainActivityNotUse activity;

	CarListResponseListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(OwnedCarsResponse response) {
		ViolateMainActivityNotUse.access$6600(activity, response.cars);
	}
}
