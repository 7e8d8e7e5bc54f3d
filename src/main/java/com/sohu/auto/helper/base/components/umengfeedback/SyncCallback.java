/*
 * Sync listener that refreshes the conversation list after either direction of a sync; the passed
 * reply lists are ignored because the adapter rereads the conversation itself.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/** After a sync the list shows the conversation again. */
class SyncCallback implements SyncListener {
	private final ConversationActivity activity;

	SyncCallback(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveDevReply(List<Reply> replies) {
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
		activity.adapter.notifyDataSetChanged();
	}
}
