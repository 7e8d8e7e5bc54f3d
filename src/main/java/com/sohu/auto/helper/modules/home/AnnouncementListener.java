package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.protocol.inbox.MessageListResponse;

/** The messages for this client came for {@link NewHelperActivity}: their count is kept as unread. */
class AnnouncementListener implements ResponseListener<MessageListResponse> {
	private final NewHelperActivity activity;

	AnnouncementListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(MessageListResponse response) {
		activity.AppState.unreadCount = response.subjects.size();
	}
}
