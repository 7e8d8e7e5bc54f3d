package com.sohu.auto.helper.protocol.agent;

import android.content.Context;

import com.sohu.auto.helper.protocol.pay.OrderRevokeRequest;

/**
 * Asks for the refund of a paid agent order (the revoke of kind 2); the answer is the order's status
 * and deadline.
 */
public class OrderRefundRequest extends OrderRevokeRequest {

	public OrderRefundRequest(Context context, int orderId) {
		super(orderId, 2);
	}
}
