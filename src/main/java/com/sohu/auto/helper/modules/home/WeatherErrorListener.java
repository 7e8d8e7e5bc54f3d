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
	private final ViolateMainActivityNotUse home;

	WeatherErrorListener(ViolationMainActivity activity) {
		this.activity = activity;
		this.helper = null;
		this.home = null;
	}

	WeatherErrorListener(NewHelperActivity activity) {
		this.activity = null;
		this.helper = activity;
		this.home = null;
	}

	/** No weather for {@link ViolateMainActivityNotUse}: it shows that there is none (7). */
	WeatherErrorListener(ViolateMainActivityNotUse activity) {
		this.activity = null;
		this.helper = null;
		this.home = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		if (home != null) {
			home.uiHandler.sendEmptyMessage(7);
			return;
		}
		if (helper != null) {
			helper.uiHandler.sendEmptyMessage(7);
			return;
		}
		activity.weatherData = null;
		activity.carAdapter.getHeaderHolder().showNoWeather();
		activity.refreshFooterImage();
	}
}
