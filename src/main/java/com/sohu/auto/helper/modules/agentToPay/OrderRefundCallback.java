package com.sohu.auto.helper.modules.agentToPay;

/**
 * The server's answer to asking for a refund of the order shown, taken as OrderCancelCallback takes it.
 */
public class OrderRefundCallback extends OrderCancelCallback {

	public OrderRefundCallback(OrderInfoActivity activity) {
		super(activity);
	}
}
