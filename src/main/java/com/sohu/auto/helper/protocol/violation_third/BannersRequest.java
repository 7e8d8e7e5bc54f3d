/*
 * Builds the request for one city's banner data: the city code is appended as a query parameter to
 * the banner endpoint, the same URL is stored in the request's cache data, and createResponse
 * supplies the BannersResponse that parses the reply.
 */
package com.sohu.auto.helper.protocol.violation_third;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

public class BannersRequest extends NewBaseRequest {

	public BannersRequest(String cityCode) {
		setMethod(1);
		String url = ProtocolDef.BANNERS + "?citycode=" + cityCode;
		setAbsoluteURI(url);
		cacheData = new CacheData();
		setCacheMethod(2);
		// The cache entry carries the full URL, so each city code gets its own entry.
		cacheData.url = url;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BannersResponse();
	}

}
