/*
 * Requests the payment agents for one city, passing the city code as a query parameter, and parses
 * the reply with AgentListResponse.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

public class AgentListRequest extends NewHelperBaseRequest {

	public AgentListRequest(String cityCode) {
		super();
		setMethod(1);
		setAbsoluteURI(ProtocolDef.AGENT_LIST + "?cityCode=" + cityCode);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AgentListResponse();
	}

}
