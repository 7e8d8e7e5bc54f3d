/*
 * Shows short toasts on the handler's thread; msg.obj must be a String, and other message types
 * are ignored.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The edit form's errors: message 1 shows the text in msg.obj.
 */
class ErrorMessageHandler extends Handler {

	private final EditIndividualInfoActivity activity;

	ErrorMessageHandler(EditIndividualInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// An obj that is not a String throws ClassCastException here.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
