/*
 * Each tap on the invoice form's save button calls DocumentsInvoiceActivity.submitInvoice; the
 * back button is handled separately by InvoiceTitleListener.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar save of the invoice form.
 */
public class InvoiceSaveListener implements View.OnClickListener {

	private final DocumentsInvoiceActivity activity;

	public InvoiceSaveListener(DocumentsInvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitInvoice();
	}
}
