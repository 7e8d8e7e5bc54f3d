package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.AppState;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/** The feedback replies came for a home screen: their count is kept in the app's state. */
class FeedbackSyncListener implements SyncListener {
	private final AppState appState;

	FeedbackSyncListener(NewHelperActivity activity) {
		this.appState = activity.AppState;
	}

	FeedbackSyncListener(ViolateMainActivityNotUse activity) {
		this.appState = activity.appState;
	}

	@Override
	public void onReceiveDevReply(List<Reply> replies) {
		appState.feedbackReplyCount = replies == null ? 0 : replies.size();
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
	}
}
