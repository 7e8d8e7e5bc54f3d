package com.sohu.auto.helper.modules.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The login screen's handler: 0 shows the text in msg.obj; 2 the sign-in is done, so the garage
 * is loaded before going home (fetchConfig).
 */
class LoginMessageCallback implements Handler.Callback {

	private final LoginActivity activity;

	LoginMessageCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return true;
		case 2:
			activity.fetchConfig();
			return true;
		}
		return false;
	}
}
