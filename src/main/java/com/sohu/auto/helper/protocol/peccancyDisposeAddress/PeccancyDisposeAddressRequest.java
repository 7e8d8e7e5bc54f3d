/*
 * Requests the traffic-bureau addresses for one city, sending the code as the "citycode" query
 * parameter, and parses the reply with PeccancyDisposeAddressResponse.
 */
package com.sohu.auto.helper.protocol.peccancyDisposeAddress;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

public class PeccancyDisposeAddressRequest extends NewBaseRequest {

	public PeccancyDisposeAddressRequest(String cityCode) {
		super();
		setMethod(1);
		setAbsoluteURI(ProtocolDef.PECCANCY_DISPOSE_NEW_ADDREDD + "?citycode=" + cityCode);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new PeccancyDisposeAddressResponse();
	}
	
}
