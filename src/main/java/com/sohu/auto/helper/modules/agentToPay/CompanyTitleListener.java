package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the company title editor.
 */
public class CompanyTitleListener implements View.OnClickListener {

	private final EditerCompanyNameActivity activity;

	public CompanyTitleListener(EditerCompanyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
