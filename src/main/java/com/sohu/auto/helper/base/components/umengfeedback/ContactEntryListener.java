/*
 * Click handler that opens ContactActivity from the conversation screen, using the held
 * ConversationActivity both as the Intent's context and as the launcher.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import android.content.Intent;
import android.view.View;

/** Opens the contact screen. */
class ContactEntryListener implements View.OnClickListener {
	private final ConversationActivity activity;

	ContactEntryListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ContactActivity.class));
	}
}
