package com.sohu.auto.helper.modules.agentToPay;

/**
 * Title bar back of the order details while the order can still change.
 */
public class OrderInfoActionBackClickListener extends OrderInfoBackClickListener {

	public OrderInfoActionBackClickListener(OrderInfoActivity activity) {
		super(activity);
	}
}
