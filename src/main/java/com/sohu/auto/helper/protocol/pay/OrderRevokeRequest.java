/*
 * Asks the server to revoke an order, sending the order id and revoke type in the query string.
 * OrderRevokeResponse reads the resulting status and remaining time.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

/**
 * revoke order
 */
public class OrderRevokeRequest extends NewHelperBaseRequest {

	public OrderRevokeRequest(int orderId, int revokeType) {
		super();
		setMethod(1);
		setAbsoluteURI(ProtocolDef.AGENT_REVOKE+"?orderId="+
					orderId+"&revokeType="+revokeType);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OrderRevokeResponse();
	}
	
}
