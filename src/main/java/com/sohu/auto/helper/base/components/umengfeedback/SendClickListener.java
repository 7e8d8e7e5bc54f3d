package com.sohu.auto.helper.base.components.umengfeedback;

import android.view.View;

/** Adds the typed message to the conversation and syncs it; an empty message is not sent. */
class SendClickListener implements View.OnClickListener {
	private final ConversationActivity activity;

	SendClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.inputView.getText().toString().trim();
		if (content.length() == 0) {
			return;
		}
		activity.inputView.setText("");
		activity.conversation.addUserReply(content);
		activity.adapter.notifyDataSetChanged();
		activity.syncConversation();
	}
}
