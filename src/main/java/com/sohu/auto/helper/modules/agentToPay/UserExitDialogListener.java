package com.sohu.auto.helper.modules.agentToPay;

import android.app.Activity;
import android.view.View;

/**
 * "Give up" in the exit dialog of the contact editor: leaves without saving what was typed.
 */
public class UserExitDialogListener implements View.OnClickListener {

	private final EditerOrederUserActivity activity;

	public UserExitDialogListener(EditerOrederUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
