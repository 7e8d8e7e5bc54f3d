/*
 * Builds a GET for the given cars' restrictions in the city named by adminCode, with the area code
 * and plates encoded by CarsQuery; OwnedCarsResponse reads the answer.
 */
package com.sohu.auto.helper.request.car;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.List;

/** Today's restriction of each of the given cars in a city. */
public class OwnedCarsRequest extends BaseHttpRequest {

	public OwnedCarsRequest(String adminCode, List<? extends Car> cars) {
		setMethod(METHOD_GET);
		// A null adminCode is sent as an empty areaCode.
		setAbsoluteURI(ProtocolDef.DOMAIN + "/mobile/limit/ownedCars.at?areaCode=" + CarsQuery.encode(adminCode)
				+ "&plates=" + CarsQuery.plates(cars));
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OwnedCarsResponse();
	}
}
