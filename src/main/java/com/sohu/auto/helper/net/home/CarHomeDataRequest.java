package com.sohu.auto.helper.net.home;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.model.HomeDataBean;
import com.sohu.auto.helper.net.weather.TodayWeatherRequest;

/**
 * The home data of the user's city (AppState.adminCode): its weather today. The paging values
 * and the token the caller gives are not part of this answer.
 */
public class CarHomeDataRequest extends TodayWeatherRequest {

	public CarHomeDataRequest(String start, String token, String count, String type) {
		super(AppState.getInstance().adminCode);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new HomeDataBean();
	}
}
