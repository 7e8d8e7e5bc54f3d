/*
 * Asks the server to mark an order as completed, sending the order id in the query string.
 * OrderConfirmCompletedResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.base.NewHelperBaseRequest;

/**
 *  确认已完成
 */
public class OrderConfirmCompletedRequest extends NewHelperBaseRequest {

	public OrderConfirmCompletedRequest(int orderId) {
		super();
		setMethod(1);
		setAbsoluteURI(ProtocolDef.AGENT_CONFIRM_COMPLETED+"?orderId="+orderId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OrderConfirmCompletedResponse();
	}
	
	
}
