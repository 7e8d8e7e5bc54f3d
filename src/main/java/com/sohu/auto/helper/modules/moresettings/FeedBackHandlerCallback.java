package com.sohu.auto.helper.modules.moresettings;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sohu.auto.helper.R;

/**
 * The feedback screen's handler: 0 the feedback was sent (the text is cleared and the page, which
 * lists it, reloaded); 1 shows the error in msg.obj (or the network error when there is none).
 */
class FeedBackHandlerCallback implements Handler.Callback {

	private final FeedBackActivity activity;

	FeedBackHandlerCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.feedbackEdit.setText("");
			activity.webView.reload();
			Toast.makeText(activity, "反馈已提交", Toast.LENGTH_SHORT).show();
			return true;
		case 1:
			String text = (String) msg.obj;
			Toast.makeText(activity, TextUtils.isEmpty(text) ? activity.getString(R.string.err_net) : text,
					Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
