package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** The weather asked for to open it could not be had for {@link ViolateMainActivityNotUse}: it says so. */
class CityWeatherErrorListener implements ErrorListener {
	private final ViolateMainActivityNotUse activity;

	CityWeatherErrorListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.updateWeatherView();
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13, error.getErrorDesc()));
	}
}
