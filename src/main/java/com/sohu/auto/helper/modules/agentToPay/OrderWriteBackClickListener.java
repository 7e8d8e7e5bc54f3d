package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the order form.
 */
public class OrderWriteBackClickListener implements View.OnClickListener {

	private final OrderWriteActivity activity;

	public OrderWriteBackClickListener(OrderWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
