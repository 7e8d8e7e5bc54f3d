package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.protocol.common.WeatherResponse;

/** The weather came for {@link ViolateMainActivityNotUse}: it is kept and shown (2). */
class WeatherResponseListener implements ResponseListener<WeatherResponse> {
	private final ViolateMainActivityNotUse activity;

	WeatherResponseListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(WeatherResponse response) {
		activity.appState.weatherList = WeatherListener.days(response);
		activity.autoApplication.sWeather = response.weatherList; // the weather page (NewWeatherActivity) shows the same forecast
		activity.uiHandler.sendEmptyMessage(2);
	}
}
