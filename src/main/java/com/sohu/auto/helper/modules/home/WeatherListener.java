package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.helper.model.WashIndexInfo;
import com.sohu.auto.helper.model.WeatherInfo;
import com.sohu.auto.helper.protocol.common.WeatherResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The city's weather came. For {@link ViolationMainActivity} it is kept (the application's
 * weatherInfos, the screen's weatherData) and shown in the header; the banner may show now. For
 * {@link NewHelperActivity} it is kept in the app's state and shown (2).
 */
class WeatherListener implements ResponseListener<WeatherResponse> {
	private final ViolationMainActivity activity;
	private final NewHelperActivity helper;

	WeatherListener(ViolationMainActivity activity) {
		this.activity = activity;
		this.helper = null;
	}

	WeatherListener(NewHelperActivity activity) {
		this.activity = null;
		this.helper = activity;
	}

	/** The days of a forecast as the home screens keep them. */
	static List<WashIndexInfo> days(WeatherResponse response) {
		List<WashIndexInfo> days = new ArrayList<WashIndexInfo>();
		for (Weather w : response.weatherList) {
			days.add(new WashIndexInfo(w));
		}
		return days;
	}

	@Override
	public void onResponse(WeatherResponse response) {
		if (helper != null) {
			helper.AppState.weatherList = days(response);
			helper.autoApplication.sWeather = response.weatherList; // the weather page (NewWeatherActivity) shows the same forecast
			helper.uiHandler.sendEmptyMessage(2);
			return;
		}
		WeatherInfo info = new WeatherInfo();
		info.cityCode = activity.AppState.adminCode;
		info.cityName = activity.AppState.adminName;
		info.days = days(response);
		activity.weatherData = info;
		((AutoApplication) activity.getApplication()).weatherInfos = info.days;
		activity.carAdapter.getHeaderHolder().refreshWeather();
		activity.refreshFooterImage();
	}
}
