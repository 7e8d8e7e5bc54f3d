package com.sohu.auto.helper.model;

import com.sohu.auto.helper.net.weather.TodayWeatherResponse;

/**
 * What the home shows of the user's city (the settings screen reads its weather prompt): today's
 * weather of the city, whose prompt is the weather text.
 */
public class HomeDataBean extends TodayWeatherResponse {

	public S_info getS_info() {
		return new S_info();
	}

	public class S_info {
		public WeatherInfo getWeatherInfo() {
			return new WeatherInfo();
		}
	}

	public class WeatherInfo {
		public String getPrompt() {
			return data == null ? "" : data.getCityname() + " " + data.getWeather() + " " + data.getTemperature();
		}
	}
}
