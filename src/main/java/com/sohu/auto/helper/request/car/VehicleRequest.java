package com.sohu.auto.helper.request.car;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.List;

/**
 * The violations kept for the given cars in a city with the given status ("0" not handled), newest
 * first, one page of them.
 */
public class VehicleRequest extends BaseHttpRequest {

	public VehicleRequest(String userId, String adminCode, List<? extends Car> cars, String status, int page, int pageSize) {
		setMethod(METHOD_GET);
		setAbsoluteURI(ProtocolDef.DOMAIN + "/mobile/violation/latest.at?newuserid=" + CarsQuery.encode(userId)
				+ "&cityCode=" + CarsQuery.encode(adminCode) + "&plates=" + CarsQuery.plates(cars) + "&status="
				+ CarsQuery.encode(status) + "&page=" + page + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new com.sohu.auto.helper.protocol.violation.ViolationResponse();
	}
}
