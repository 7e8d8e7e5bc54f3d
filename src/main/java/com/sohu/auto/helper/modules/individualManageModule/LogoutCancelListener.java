package com.sohu.auto.helper.modules.individualManageModule;

import android.view.View;

/**
 * Logging out declined: nothing changes (the dialog closes itself).
 */
class LogoutCancelListener implements View.OnClickListener {

	LogoutCancelListener(IndividualManageMainActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
