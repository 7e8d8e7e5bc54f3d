/*
 * Requests every supported city code with no parameters. cacheData is keyed by the same URL so the
 * framework can cache the reply, and AllSupportCityResponse parses it.
 */
package com.sohu.auto.helper.protocol.peccancyDisposeAddress;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

public class AllSupportCityRequest extends NewBaseRequest {

	public AllSupportCityRequest() {
		super();
		setMethod(1);
		setAbsoluteURI("http://mobile.auto.sohu.com/newmobile/violate/getAllSupportCities.at");
		cacheData = new CacheData();
		setCacheMethod(2);
		cacheData.url = "http://mobile.auto.sohu.com/newmobile/violate/getAllSupportCities.at";
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AllSupportCityResponse();
	}
}
