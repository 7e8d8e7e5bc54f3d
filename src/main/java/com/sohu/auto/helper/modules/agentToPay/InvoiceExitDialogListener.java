package com.sohu.auto.helper.modules.agentToPay;

import android.app.Activity;
import android.view.View;

/**
 * "Give up" in the exit dialog of the invoice editor: leaves without saving what was typed.
 */
public class InvoiceExitDialogListener implements View.OnClickListener {

	private final DocumentsInvoiceActivity activity;

	public InvoiceExitDialogListener(DocumentsInvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
