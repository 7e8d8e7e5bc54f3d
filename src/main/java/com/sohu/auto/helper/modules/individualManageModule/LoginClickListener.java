package com.sohu.auto.helper.modules.individualManageModule;

import android.view.View;

import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * "Log in / register" of the guest layout: opens the login screen (request 2; signed in, the
 * owner layout is shown).
 */
class LoginClickListener implements View.OnClickListener {

	private final IndividualManageMainActivity activity;

	LoginClickListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, LoginActivityNew.class, 2, null);
	}
}
