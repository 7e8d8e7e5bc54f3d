package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar back of the contact editor: asks before dropping changes.
 */
public class UserTitleListener implements View.OnClickListener {

	private final EditerOrederUserActivity activity;

	public UserTitleListener(EditerOrederUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkUnsaved();
	}
}
