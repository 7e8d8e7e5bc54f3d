/*
 * Nothing is changed by this click itself; the activity's showLogoutDialog takes over from here.
 */
package com.sohu.auto.helper.modules.individualManageModule;

import android.view.View;

/**
 * "Log out": asks first.
 */
class LogoutClickListener implements View.OnClickListener {

	private final IndividualManageMainActivity activity;

	LogoutClickListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLogoutDialog();
	}
}
