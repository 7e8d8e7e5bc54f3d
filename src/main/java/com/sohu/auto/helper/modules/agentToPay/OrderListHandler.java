package com.sohu.auto.helper.modules.agentToPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.sohu.auto.helper.R;

/**
 * What a load of the order list comes to: 0 the first page came (the list shows), 1 the first load
 * failed, 3 a refresh or a further page ended, 4 the first load was refused for want of a sign-in.
 */
public class OrderListHandler extends Handler {

	private final OrderListActivity activity;

	public OrderListHandler(OrderListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.refreshListView.setVisibility(View.VISIBLE);
			activity.expandableList.setAdapter(activity.adapter);
			activity.refreshListView.onRefreshComplete();
			break;
		case 1:
		case 4:
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.refreshListView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			activity.emptyView.setText(activity.getString(msg.what == 4 ? R.string.login_dialog_title
					: R.string.toast_network_error));
			break;
		case 3:
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			activity.refreshListView.onRefreshComplete();
			break;
		}
	}
}
