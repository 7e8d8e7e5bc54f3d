package com.sohu.auto.helper.modules.agentToPay;

import android.app.Activity;
import android.view.View;

/**
 * Title bar back of the order details (the other agent-pay screens' title bar backs extend it): leaves as the back key
 * does.
 */
public class OrderInfoBackClickListener implements View.OnClickListener {

	private final Activity activity;

	public OrderInfoBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
