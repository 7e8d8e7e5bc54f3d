package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.protocol.common.WeatherResponse;

/** The weather asked for to open it came for {@link NewHelperActivity}: it is kept, shown and opened. */
class WeatherCheckListener implements ResponseListener<WeatherResponse> {
	private final NewHelperActivity activity;

	WeatherCheckListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(WeatherResponse response) {
		activity.AppState.weatherList = WeatherListener.days(response);
		activity.autoApplication.sWeather = response.weatherList; // the weather page (NewWeatherActivity) shows the same forecast
		activity.updateWeatherCard();
		if (activity.AppState.weatherList != null && !activity.AppState.weatherList.isEmpty()) {
			activity.openWeather();
		}
	}
}
