package com.sohu.auto.helper.api.violation;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.carbarn.LimitInfoRequest;

/**
 * A city's plate restrictions for the next days ({@link LimitInfoRequest}), read day by day
 * ({@link ViolationQueryResponse}).
 */
public class ViolationQueryRequest extends LimitInfoRequest {

	public ViolationQueryRequest(String cityCode, int days) {
		super(cityCode, days);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ViolationQueryResponse();
	}
}
