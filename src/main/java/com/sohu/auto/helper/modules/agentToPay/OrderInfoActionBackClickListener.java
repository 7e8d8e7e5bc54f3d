package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the order details while the order can still change.
 */
public class OrderInfoActionBackClickListener implements View.OnClickListener {

	private final OrderInfoActivity activity;

	public OrderInfoActionBackClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
