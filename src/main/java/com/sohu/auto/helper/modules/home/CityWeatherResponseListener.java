package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.protocol.common.WeatherResponse;

/** The weather asked for to open it came for {@link ViolateMainActivityNotUse}: it is kept, shown and opened. */
class CityWeatherResponseListener implements ResponseListener<WeatherResponse> {
	private final ViolateMainActivityNotUse activity;

	CityWeatherResponseListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(WeatherResponse response) {
		activity.appState.weatherList = WeatherListener.days(response);
		activity.autoApplication.sWeather = response.weatherList; // the weather page (NewWeatherActivity) shows the same forecast
		activity.updateWeatherView();
		if (activity.appState.weatherList != null && !activity.appState.weatherList.isEmpty()) {
			activity.openWeatherPage();
		}
	}
}
