package com.sohu.auto.helper.protocol.query;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.peccany.NewestPeccanyRequest;

/**
 * The older screens' name for what a violation query of a car in one city is asked with: the
 * violation query itself ({@link NewestPeccanyRequest}), whose URL is also the key of its cached
 * answer.
 */
public class CarQueryParams extends NewestPeccanyRequest {

	public CarQueryParams(String useCache, String cityCode, Car car, String yzm, String vcodeCookie) {
		super(useCache, cityCode, car, yzm, vcodeCookie);
	}
}
