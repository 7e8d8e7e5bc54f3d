package com.sohu.auto.helper.modules.agentToPay;

/**
 * Title bar back of the order list: leaves as the back key does.
 */
public class OrderListBackClickListener extends OrderInfoBackClickListener {

	public OrderListBackClickListener(OrderListActivity activity) {
		super(activity);
	}
}
