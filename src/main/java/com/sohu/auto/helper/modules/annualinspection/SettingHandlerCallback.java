package com.sohu.auto.helper.modules.annualinspection;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The setting screen's messages: 0 hides the hint again (HintTimerTask), 1 keeps what the server
 * accepted and closes (AddSuccessCallback, UpdateSuccessCallback).
 */
public class SettingHandlerCallback implements Handler.Callback {

	static final int HIDE_HINT = 0;
	static final int SAVED = 1;

	private final AnnInsSettingActivity activity;

	public SettingHandlerCallback(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HIDE_HINT:
			activity.hintText.setVisibility(View.INVISIBLE);
			return true;
		case SAVED:
			activity.saveAndExit();
			return true;
		default:
			return false;
		}
	}
}
