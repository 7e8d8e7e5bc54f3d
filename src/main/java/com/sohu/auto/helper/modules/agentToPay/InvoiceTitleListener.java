package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the invoice form: asks before dropping changes.
 */
public class InvoiceTitleListener implements View.OnClickListener {

	private final DocumentsInvoiceActivity activity;

	public InvoiceTitleListener(DocumentsInvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
