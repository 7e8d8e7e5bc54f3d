package com.sohu.auto.helper.modules.home;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/** The feedback replies came for {@link NewHelperActivity}: their count is kept. */
class FeedbackSyncListener implements SyncListener {
	private final NewHelperActivity activity;

	FeedbackSyncListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveDevReply(List<Reply> replies) {
		activity.AppState.feedbackReplyCount = replies == null ? 0 : replies.size();
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
	}
}
