package com.sohu.auto.helper.modules.login;

import android.app.Activity;
import android.view.View;

import com.sohu.auto.helper.utils.IntentUtils;

/**
 * "Register" of the title bar: opens the registration (request 0; a registered and signed-in
 * user closes the login with RESULT_OK).
 */
class RegisterClickListener implements View.OnClickListener {

	private final Activity activity;

	RegisterClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, RegisterActivity.class, 0, null);
	}
}
