package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

import com.sohu.auto.helper.utils.IntentUtils;

/**
 * The "pay" button of an order awaiting payment: opens the pay page.
 */
public class PayClickListener implements View.OnClickListener {

	private final OrderInfoActivity activity;

	public PayClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.launch(activity, OrderPayActivity.class, Integer.valueOf(0), null);
	}
}
