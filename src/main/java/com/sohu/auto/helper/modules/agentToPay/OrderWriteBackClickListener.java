package com.sohu.auto.helper.modules.agentToPay;

/**
 * Title bar back of the order form.
 */
public class OrderWriteBackClickListener extends OrderInfoBackClickListener {

	public OrderWriteBackClickListener(OrderWriteActivity activity) {
		super(activity);
	}
}
