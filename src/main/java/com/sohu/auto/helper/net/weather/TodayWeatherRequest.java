package com.sohu.auto.helper.net.weather;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.newweather.NewWeatherRequest;

/**
 * Today's weather of a city: the protocol's weather of the days ahead ({@link NewWeatherRequest}),
 * of which the first day is read.
 */
public class TodayWeatherRequest extends NewWeatherRequest {

	public TodayWeatherRequest(String cityCode) {
		super(cityCode);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new TodayWeatherResponse();
	}
}
