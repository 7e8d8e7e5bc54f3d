/*
 * Opens the password reset screen from the login screen with a right-to-left transition and passes
 * no extras.
 */
package com.sohu.auto.helper.modules.login;

import android.app.Activity;
import android.view.View;

import com.sohu.auto.helper.utils.IntentUtils;

/**
 * "Forgot password": opens the password reset (request 1).
 */
class ForgotPasswordClickListener implements View.OnClickListener {

	private final Activity activity;

	ForgotPasswordClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, ForgetPasswordActivity.class, 1, null);
	}
}
