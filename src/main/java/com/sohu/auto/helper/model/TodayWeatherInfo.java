package com.sohu.auto.helper.model;

/**
 * Today's weather of a city as the settings screen keeps it: province, city, temperature,
 * weather and wind (each null when the answer has none).
 */
public class TodayWeatherInfo {
	String province;
	String cityname;
	String temperature;
	String weather;
	String wind;

	public TodayWeatherInfo(String province, String cityname, String temperature, String weather, String wind) {
		this.province = province;
		this.cityname = cityname;
		this.temperature = temperature;
		this.weather = weather;
		this.wind = wind;
	}

	public String getProvince() {
		return province;
	}

	public String getCityname() {
		return cityname;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getWeather() {
		return weather;
	}

	public String getWind() {
		return wind;
	}
}
