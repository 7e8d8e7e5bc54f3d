/*
 * All the work happens in the activity's login(). The tapped view is not used.
 */
package com.sohu.auto.helper.modules.login;

import android.view.View;

/**
 * The login button.
 */
class LoginClickListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}
}
