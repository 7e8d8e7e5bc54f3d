package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the order details.
 */
public class OrderInfoBackClickListener implements View.OnClickListener {

	private final OrderInfoActivity activity;

	public OrderInfoBackClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
