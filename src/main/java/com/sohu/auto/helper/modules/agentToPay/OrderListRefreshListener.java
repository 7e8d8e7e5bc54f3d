package com.sohu.auto.helper.modules.agentToPay;

import android.widget.ExpandableListView;

import com.sohu.auto.helper.widget.pullview.PullToRefreshBase;

/**
 * Pulling the order list: down reloads the first page (type 1), up fetches the next one (type 2).
 */
public class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	private final OrderListActivity activity;

	public OrderListRefreshListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.loadOrders(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.loadOrders(2);
	}
}
