package com.sohu.auto.helper.modules.individualcenter;

import android.app.Activity;
import android.view.View;

import com.sohu.auto.helper.utils.IntentUtils;

/**
 * The inbox title bar's message button: opens the message box.
 */
class InboxRightButtonListener implements View.OnClickListener {

	private final Activity activity;

	InboxRightButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, NewInboxActivity.class, Integer.valueOf(0), null);
	}
}
