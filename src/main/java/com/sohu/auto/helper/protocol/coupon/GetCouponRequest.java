/*
 * Fixed coupon activity request using method code 1, whose reply GetCouponResponse turns into a
 * Coupon object.
 */
package com.sohu.auto.helper.protocol.coupon;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetCouponRequest extends BaseHttpRequest {

	public GetCouponRequest() {
		setMethod(1);
		setAbsoluteURI("http://service.example/mcms/coupon/activity");
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new GetCouponResponse();
	}

}
