package com.sohu.auto.helper.net.carwash;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.request.record.ViolationRecordRequest;

import java.util.List;

/**
 * Another name for {@link ViolationRecordRequest}: how many violations were recorded since a time
 * (type 1: of the cars in a city; type 2: in a city, or of the plate given in its place).
 */
public class CarWashRequest extends ViolationRecordRequest {

	public CarWashRequest(String userId, long since, int type, List<? extends Car> cars, String code) {
		super(userId, since, type, cars, code);
	}
}
