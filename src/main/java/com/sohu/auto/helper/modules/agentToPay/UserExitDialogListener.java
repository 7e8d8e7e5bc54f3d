package com.sohu.auto.helper.modules.agentToPay;

/**
 * "Give up" in the exit dialog of the contact editor: leaves without saving what was typed.
 */
public class UserExitDialogListener extends InvoiceExitDialogListener {

	public UserExitDialogListener(EditerOrederUserActivity activity) {
		super(activity);
	}
}
