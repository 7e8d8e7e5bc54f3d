package com.sohu.auto.helper.protocol.agent;

import com.sohu.auto.helper.protocol.pay.OrderConfirmCompletedRequest;

/**
 * Confirms that the agent has done the order; the answer is the order's status.
 */
public class OrderConfirmRequest extends OrderConfirmCompletedRequest {

	public OrderConfirmRequest(int orderId) {
		super(orderId);
	}
}
