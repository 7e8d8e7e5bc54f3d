package com.sohu.auto.helper.net.weather;

import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.helper.model.TodayWeatherInfo;
import com.sohu.auto.helper.protocol.newweather.NewWeatherResponse;

import org.json.JSONObject;

/**
 * The first day of the weather answer as today's weather (data stays null with no day); the
 * temperature is "low~high".
 */
public class TodayWeatherResponse extends NewWeatherResponse {

	public TodayWeatherInfo data;

	@Override
	protected boolean extractBody(JSONObject jObject) {
		boolean ok = super.extractBody(jObject);
		if (!list.isEmpty()) {
			Weather today = list.get(0);
			data = new TodayWeatherInfo(jObject.has("province") ? jObject.optString("province") : null, today.cityName,
					today.temperatureLow + "~" + today.temperatureHigh, today.weatherDesc, today.windPower);
		}
		return ok;
	}
}
