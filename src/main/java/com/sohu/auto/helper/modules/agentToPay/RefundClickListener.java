package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * The refund button of an order whose refund was asked for.
 */
public class RefundClickListener implements View.OnClickListener {

	private final OrderInfoActivity activity;

	public RefundClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestRefund();
	}
}
