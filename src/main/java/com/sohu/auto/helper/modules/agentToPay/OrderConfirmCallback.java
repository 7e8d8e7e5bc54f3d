package com.sohu.auto.helper.modules.agentToPay;

/**
 * The server's answer to confirming the order shown is done, taken as OrderCancelCallback takes it.
 */
public class OrderConfirmCallback extends OrderCancelCallback {

	public OrderConfirmCallback(OrderInfoActivity activity) {
		super(activity);
	}
}
