package com.sohu.auto.helper.modules.home.remote;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.request.car.VehicleRequest;

import java.util.Collections;

/**
 * The violations the server keeps for one plate in one city, newest first; the listener gets
 * them as {@link com.sohu.auto.helper.protocol.violation.ViolationResponse} (and an error listener,
 * when it is one too, the error).
 */
public class ViolationQueryApi {

	private ViolationQueryApi() {
	}

	public static void query(String cityName, String cityCode, String plate, Object listener) {
		Car car = new Car();
		car.carNum = plate;
		RequestManager.getInstance().execute(new VehicleRequest(RequestManager.getInstance().userId, cityCode,
				Collections.singletonList(car), "", 1, 100), listener, null, null);
	}
}
