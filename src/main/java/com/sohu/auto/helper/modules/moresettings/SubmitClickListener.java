package com.sohu.auto.helper.modules.moresettings;

import android.view.View;
import android.widget.Toast;

/**
 * Sending feedback: an empty text is refused; otherwise the kinds of feedback are loaded for the
 * user to pick one (FeedbackOptionsSuccessCallback sends the text).
 */
class SubmitClickListener implements View.OnClickListener {

	private final FeedBackActivity activity;

	SubmitClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isValidText(activity.feedbackEdit.getText().toString())) {
			Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.loadFeedbackOptions();
	}
}
