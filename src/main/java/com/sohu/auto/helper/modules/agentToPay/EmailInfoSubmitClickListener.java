package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar submit of the mailing address form: sends the address.
 */
public class EmailInfoSubmitClickListener implements View.OnClickListener {

	private final EmailInfoEditActivity activity;

	public EmailInfoSubmitClickListener(EmailInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitInfo();
	}
}
