package com.sohu.auto.helper.net.violation;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.peccany.GetCityRequest;

/**
 * The cities the violation query covers: the protocol's city list ({@link GetCityRequest}). The
 * city and count the caller gives do not narrow it.
 */
public class ViolationQueryRequest extends GetCityRequest {

	public ViolationQueryRequest(String cityCode, int count) {
		super();
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ViolationQueryResponse();
	}
}
