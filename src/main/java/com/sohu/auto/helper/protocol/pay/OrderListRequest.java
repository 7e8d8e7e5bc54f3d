/*
 * Requests the order list that follows a given order id, sent as lastOrderId in the query string.
 * OrderListResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.newbasejson.NewBaseRequest;

/**
 * get order list
 */
public class OrderListRequest extends NewBaseRequest {
	/**
	 * last orderId
	 */
	int lastOrderId;

	public OrderListRequest(int lastOrderId) {
		super();
		setMethod(1);
		this.lastOrderId = lastOrderId;
		setAbsoluteURI(ProtocolDef.AGENT_ORDER_LIST + "?lastOrderId="
				+ lastOrderId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OrderListResponse();
	}

}
