package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the mailing address form.
 */
public class EmailInfoBackClickListener implements View.OnClickListener {

	private final EmailInfoEditActivity activity;

	public EmailInfoBackClickListener(EmailInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
