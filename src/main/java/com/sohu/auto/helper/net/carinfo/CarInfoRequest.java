package com.sohu.auto.helper.net.carinfo;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;

/**
 * The signed-in user's cars (the session names the user): the protocol's garage request.
 */
public class CarInfoRequest extends ListCarRequest {

	public CarInfoRequest(String userId) {
		super();
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CarInfoResponse();
	}
}
