/*
 * Builds a method 1 request for the districts of a city, appending cityCode to the query string as
 * given; GetDistrictsResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.toppunishes;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetDistrictsRequest extends BaseHttpRequest {

	public GetDistrictsRequest(String cityCode) {
		setMethod(1);
		setAbsoluteURI("http://api.example/wzfx/wzgf/getDistricts.at?cityCode=" + cityCode);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetDistrictsResponse();
	}

}
