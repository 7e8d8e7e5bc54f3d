package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the invoice company form.
 */
public class InvoiceInfoBackClickListener implements View.OnClickListener {

	private final InvoiceInfoEditActivity activity;

	public InvoiceInfoBackClickListener(InvoiceInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
