/*
 * Lifting a finger off the list while listPosition, the first visible row, is 0 syncs the
 * conversation.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import android.view.MotionEvent;
import android.view.View;

/** Releasing the list while its header shows syncs the conversation. */
class ListTouchListener implements View.OnTouchListener {
	private final ConversationActivity activity;

	ListTouchListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity.listPosition == 0) {
			activity.syncConversation();
		}
		// Returning false leaves the event to the list so it still scrolls.
		return false;
	}
}
