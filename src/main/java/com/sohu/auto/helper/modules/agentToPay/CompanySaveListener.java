package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar save of the company title editor.
 */
public class CompanySaveListener implements View.OnClickListener {

	private final EditerCompanyNameActivity activity;

	public CompanySaveListener(EditerCompanyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveCompanyName();
	}
}
