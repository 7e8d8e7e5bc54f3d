/*
 * Builds a share callback request whose address carries the given device ID;
 * GetCouponCallBackResponse accepts the reply without reading it.
 */
package com.sohu.auto.helper.protocol.coupon;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetCouponCallBackRequest extends BaseHttpRequest {

	private String deviceID;
	public GetCouponCallBackRequest(String deviceID) {
		this.deviceID = deviceID;
		setMethod(1);
		// The device ID is appended to the query string as given, with no URL encoding.
		setAbsoluteURI("http://service.example/mcms/coupon/activity/share?appid=YOUR_APP_ID&deviceID=" + deviceID);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new GetCouponCallBackResponse();
	}

}
