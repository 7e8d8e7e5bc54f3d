package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** The weather asked for to open it could not be had for {@link NewHelperActivity}: it says so. */
class WeatherCheckErrorListener implements ErrorListener {
	private final NewHelperActivity activity;

	WeatherCheckErrorListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.showWeatherError();
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13, error.getErrorDesc()));
	}
}
