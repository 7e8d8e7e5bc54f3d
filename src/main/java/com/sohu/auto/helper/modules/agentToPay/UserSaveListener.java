/*
 * Passes a tap on the contact editor's title bar save straight to the editor's saveUser, which
 * does the saving.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar save of the contact editor.
 */
public class UserSaveListener implements View.OnClickListener {

	private final EditerOrederUserActivity activity;

	public UserSaveListener(EditerOrederUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveUser();
	}
}
