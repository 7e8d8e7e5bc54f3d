package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the order list: leaves as the back key does.
 */
public class OrderListBackClickListener implements View.OnClickListener {

	private final OrderListActivity activity;

	public OrderListBackClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
