package com.sohu.auto.helper.protocol.agent;

import android.content.Context;

import com.sohu.auto.helper.protocol.pay.OrderRevokeRequest;

/**
 * Cancels an agent order (the revoke of kind 1); the answer is the order's status and deadline.
 */
public class OrderCancelRequest extends OrderRevokeRequest {

	public OrderCancelRequest(Context context, int orderId) {
		super(orderId, 1);
	}
}
