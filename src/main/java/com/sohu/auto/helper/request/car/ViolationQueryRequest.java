package com.sohu.auto.helper.request.car;

import com.sohu.auto.helper.protocol.carbarn.LimitInfoRequest;

/**
 * The plate restrictions of a city for the next days: the protocol's {@link LimitInfoRequest}.
 */
public class ViolationQueryRequest extends LimitInfoRequest {

	public ViolationQueryRequest(String cityCode, int days) {
		super(cityCode, days);
	}
}
