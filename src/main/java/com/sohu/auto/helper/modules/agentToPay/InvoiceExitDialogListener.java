package com.sohu.auto.helper.modules.agentToPay;

import android.app.Activity;
import android.view.View;

/**
 * "Give up" in the exit dialog of the invoice editor: leaves without saving what was typed (the contact
 * editor's UserExitDialogListener extends it).
 */
public class InvoiceExitDialogListener implements View.OnClickListener {

	private final Activity activity;

	public InvoiceExitDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
