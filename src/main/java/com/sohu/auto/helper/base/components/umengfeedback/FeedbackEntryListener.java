package com.sohu.auto.helper.base.components.umengfeedback;

import android.content.Intent;
import android.view.View;

/** Opens the contact screen (the entry asking for contact details). */
class FeedbackEntryListener implements View.OnClickListener {
	private final ConversationActivity activity;

	FeedbackEntryListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ContactActivity.class));
	}
}
