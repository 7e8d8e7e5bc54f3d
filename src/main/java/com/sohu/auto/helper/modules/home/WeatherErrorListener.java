package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * No weather: {@link ViolationMainActivity}'s header shows none and its banner is hidden;
 * {@link NewHelperActivity} shows that there is none (7).
 */
class WeatherErrorListener implements ErrorListener {
	private final ViolationMainActivity activity;
	private final NewHelperActivity helper;

	WeatherErrorListener(ViolationMainActivity activity) {
		this.activity = activity;
		this.helper = null;
	}

	WeatherErrorListener(NewHelperActivity activity) {
		this.activity = null;
		this.helper = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		if (helper != null) {
			helper.uiHandler.sendEmptyMessage(7);
			return;
		}
		activity.weatherData = null;
		activity.carAdapter.getHeaderHolder().showNoWeather();
		activity.refreshFooterImage();
	}
}
