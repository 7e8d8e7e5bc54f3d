/*
 * Turns the weather reply into one Weather per object in the "data" array. The city name and code
 * are read from the top-level object and copied onto every day.
 */
package com.sohu.auto.helper.protocol.newweather;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Weather;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWeatherResponse extends BaseJSONRsponse {

	/**
	 * Starts empty and is only appended to, so a missing "data" array leaves it empty rather than
	 * null.
	 */
	public List<Weather> list = new ArrayList<Weather>();

	@Override
	protected boolean extractBody(JSONObject jObject) {
		JSONArray jWeathers = jObject.optJSONArray("data");
		for (int i = 0; jWeathers != null && i < jWeathers.length(); i++) {
			JSONObject jWeather = jWeathers.optJSONObject(i);
			// Elements that are not JSON objects are skipped.
			if (jWeather != null) {
				Weather weather = new Weather();
				weather.date = jWeather.optString("weatherDay");
				weather.cityName = jObject.optString("cityName");
				weather.cityID = jObject.optString("cityCode");
				// Read as an int and then turned into text, so a missing value becomes "0".
				weather.pm25Value = jWeather.optInt("pm25Value") + "";
				String weatherDesc = jWeather.optString("weather");
				String nightWeatherDesc = jWeather.optString("nightWeather");
				// When the day and night descriptions differ they are joined with "转": "晴" and
				// "多云" give "晴转多云". Equal values are kept only once. The wind values below follow
				// the same rule.
				if (weatherDesc.equals(nightWeatherDesc)) {
					weather.weatherDesc = weatherDesc;
				} else {
					weather.weatherDesc = weatherDesc + "转" + nightWeatherDesc;
				}
				weather.weatherSymbol = jWeather.optString("symbol");
				weather.temperatureLow = jWeather.optString("tempLow");
				weather.temperatureHigh = jWeather.optString("tempHigh");
				String wind = jWeather.optString("wind");
				String nightWind = jWeather.optString("nightWind");
				if (wind.equals(nightWind)) {
					weather.windPower = wind;
				} else {
					weather.windPower = wind + "转" + nightWind;
				}
				list.add(weather);
			}
		}
		// Always returns true, whether or not any day was found.
		return true;
	}

}
