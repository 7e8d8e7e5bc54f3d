package com.sohu.auto.helper.modules.individualManageModule;

import android.os.Handler;
import android.os.Message;

/**
 * The personal centre's handler: 1 the cars arrived (their violations are queried), 5 the
 * profile arrived (the nickname is shown).
 */
class MainHandlerCallback implements Handler.Callback {

	private final IndividualManageMainActivity activity;

	MainHandlerCallback(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.logCarFlags();
			return true;
		case 5:
			activity.updateNickname();
			return true;
		}
		return false;
	}
}
