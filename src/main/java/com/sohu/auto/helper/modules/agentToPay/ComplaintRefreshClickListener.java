/*
 * Wires the title bar refresh button to the complaint page, which redraws itself through
 * refreshView on each click.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar refresh of the complaint page.
 */
public class ComplaintRefreshClickListener implements View.OnClickListener {

	private final PayComplaintsActivity activity;

	public ComplaintRefreshClickListener(PayComplaintsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshView();
	}
}
