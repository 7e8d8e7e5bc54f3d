/*
 * Passes each tap on the company form's submit button to submitInvoice, which does the sending;
 * this listener keeps no state of its own.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar submit of the invoice company form.
 */
public class InvoiceInfoSubmitClickListener implements View.OnClickListener {

	private final InvoiceInfoEditActivity activity;

	public InvoiceInfoSubmitClickListener(InvoiceInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitInvoice();
	}
}
