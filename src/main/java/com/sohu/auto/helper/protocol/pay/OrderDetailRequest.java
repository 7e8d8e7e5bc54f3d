/*
 * Fetches one order's details by id, sent in the query string, and OrderDetailResponse parses the
 * reply into an Order.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.newbasejson.NewBaseRequest;

/**
 * order detail 
 */
public class OrderDetailRequest extends NewBaseRequest {

	public OrderDetailRequest(int orderId) {
		super();
		setMethod(1);
		setAbsoluteURI(ProtocolDef.AGENT_ORDER_DETAILS+"?orderId="+orderId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OrderDetailResponse();
	}

	
	
}
