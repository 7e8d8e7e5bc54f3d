/*
 * Reads the unread count from autoApplication.sNewMessage when the message is handled and shows it
 * through HandlerToastUI. Returning false for other message types passes them on to the handler's
 * own handleMessage.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.os.Handler;
import android.os.Message;

import com.sohu.auto.helper.utils.handleui.HandlerToastUI;

/**
 * The inbox's handler: message 0 (messages arrived) shows how many are unread.
 */
class InboxHandlerCallback implements Handler.Callback {

	private final InboxActivity activity;

	InboxHandlerCallback(InboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			HandlerToastUI.getHandlerToastUI(activity, activity.autoApplication.sNewMessage + "条未读消息");
			return true;
		}
		return false;
	}
}
