package com.sohu.auto.helper.base.components.umengfeedback;

import android.view.View;
import android.widget.AbsListView;

/** Keeps the first visible row and shows the header only at the top of the list. */
class ListScrollListener implements AbsListView.OnScrollListener {
	private final ConversationActivity activity;

	ListScrollListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listPosition = firstVisibleItem;
		activity.headerView.setVisibility(firstVisibleItem == 0 ? View.VISIBLE : View.GONE);
	}
}
