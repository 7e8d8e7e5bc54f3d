package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the field editor: leaves as the back key does, without a result.
 */
public class InfoEditerBackClickListener implements View.OnClickListener {

	private final InfoEditerActivity activity;

	public InfoEditerBackClickListener(InfoEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
