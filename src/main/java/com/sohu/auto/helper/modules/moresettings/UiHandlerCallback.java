package com.sohu.auto.helper.modules.moresettings;

import android.os.Handler;
import android.os.Message;

/**
 * The feedback screen's UI handler: message 0 tries again to scroll the page to its end (sent
 * while the page has no height yet).
 */
class UiHandlerCallback extends Handler {

	private final FeedBackActivity activity;

	UiHandlerCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.scrollWebView();
		}
	}
}
