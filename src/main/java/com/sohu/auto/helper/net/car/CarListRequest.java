package com.sohu.auto.helper.net.car;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.request.car.OwnedCarsRequest;

import java.util.List;

/** Another name for {@link OwnedCarsRequest}: today's restriction of each of the cars in a city. */
public class CarListRequest extends OwnedCarsRequest {

	public CarListRequest(String adminCode, List<? extends Car> cars) {
		super(adminCode, cars);
	}
}
