package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar "order info" of the pay page.
 */
public class OrderInfoClickListener implements View.OnClickListener {

	private final OrderPayActivity activity;

	public OrderInfoClickListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoOrderInfo();
	}
}
