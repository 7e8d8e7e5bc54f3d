package com.sohu.auto.helper.request.record;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.request.car.CarsQuery;

import java.util.List;

/**
 * How many violations were recorded in a city since the given time (milliseconds): type 1 those of
 * the given cars, type 2 those of every car. The answer also gives the server's time, the next
 * "since".
 */
public class ViolationRecordRequest extends BaseHttpRequest {

	public ViolationRecordRequest(String userId, long since, int type, List<? extends Car> cars, String cityCode) {
		setMethod(METHOD_GET);
		setAbsoluteURI(ProtocolDef.DOMAIN + "/mobile/violation/count.at?newuserid=" + CarsQuery.encode(userId)
				+ "&since=" + since + "&type=" + type + "&plates=" + CarsQuery.plates(cars) + "&cityCode="
				+ CarsQuery.encode(cityCode));
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ViolationRecordResponse();
	}
}
