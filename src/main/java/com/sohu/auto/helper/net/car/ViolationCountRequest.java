package com.sohu.auto.helper.net.car;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.request.car.VehicleRequest;

import java.util.List;

/** Another name for {@link VehicleRequest}: the cars' violations in a city with a status, one page. */
public class ViolationCountRequest extends VehicleRequest {

	public ViolationCountRequest(String userId, String adminCode, List<? extends Car> cars, String status, int page,
			int pageSize) {
		super(userId, adminCode, cars, status, page, pageSize);
	}
}
