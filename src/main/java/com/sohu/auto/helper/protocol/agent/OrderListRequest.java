package com.sohu.auto.helper.protocol.agent;

import android.content.Context;

/**
 * The user's agent orders, newest first: type 0 the first load, 1 a reload from the start, 2 the
 * page after the last order shown (see {@link #pageAfter}).
 */
public class OrderListRequest extends com.sohu.auto.helper.protocol.pay.OrderListRequest {

	/** The last order the list shows, from which a further page goes on. */
	private static int lastOrderId;

	public OrderListRequest(Context context, int type) {
		super(type == 2 ? lastOrderId : 0);
	}

	/** Notes the last order shown, for the next further page. */
	public static void pageAfter(int orderId) {
		lastOrderId = orderId;
	}
}
