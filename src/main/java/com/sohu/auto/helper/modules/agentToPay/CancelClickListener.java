package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * The "still cancel" button of an order being cancelled.
 */
public class CancelClickListener implements View.OnClickListener {

	private final OrderInfoActivity activity;

	public CancelClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCancel();
	}
}
