package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

import com.sohu.auto.helper.utils.IntentUtils;

/**
 * Title bar "problem" of the order details: opens the complaint about the order.
 */
public class OrderProblemClickListener implements View.OnClickListener {

	private final OrderInfoActivity activity;

	public OrderProblemClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.launch(activity, PayComplaintsActivity.class, Integer.valueOf(0), null);
	}
}
