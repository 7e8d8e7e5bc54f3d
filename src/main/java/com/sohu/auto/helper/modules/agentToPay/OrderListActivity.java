/*
 * Lists the user's orders in a pull-to-refresh expandable list. onCreate shows the loading layout
 * and starts loadOrders(0). handleOrders and handleResult turn a load's outcome into message codes
 * for OrderListHandler, which owns the view updates. The type argument is carried from the request
 * into both callbacks, so each outcome can be matched to the load that caused it.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView;
import com.sohu.auto.helper.base.view.pullview.RefreshMode;
import com.sohu.auto.helper.protocol.agent.OrderListRequest;
import com.sohu.auto.helper.protocol.pay.OrderListResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

public class OrderListActivity extends BaseActivity {

	RelativeLayout loadingLayout;
	ProgressBar progressBar;
	TextView emptyView;
	PullToRefreshExpandableListView refreshListView;
	ExpandableListView expandableList;
	OrderListAdapter adapter;

	Handler handler = new OrderListHandler(
			OrderListActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_order_list);

		initTitleBar();
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyView = (TextView) findViewById(R.id.empty_view);
 
		refreshListView = (PullToRefreshExpandableListView) findViewById(R.id.content_listview);
		// BOTH lets the list be pulled from either end; OrderListRefreshListener receives those
		// gestures.
		refreshListView.setMode(RefreshMode.BOTH);
		expandableList = (ExpandableListView) refreshListView.getRefreshableView();
		expandableList.setDividerHeight(1);
		expandableList.setDivider(getResources().getDrawable(R.drawable.line_list));

		// The list stays hidden behind the loading layout until the first load is handled.
		loadingLayout.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
		setListeners();
		loadOrders(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null until something assigns it, so a resume before any data arrives skips
		// the redraw.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Both callbacks are built with the same type as the request; type 0 is the load started in
	 * onCreate.
	 */
	final void loadOrders(final int type) {
		RequestManager.getInstance().sendWithErrorHandler(new OrderListRequest(this, type),
				new OrderListSuccessCallback(this, type), 
				new OrderListFailureCallback(this, type), null);
	}

	final void handleOrders(int type, OrderListResponse newResponse) {
		// Type 0 posts message 0, and any other type posts message 3.
		if (type == 0) {
			handler.sendEmptyMessage(0);
		} else {
			if (newResponse.getMyOrderList() != null) {
				newResponse.getMyOrderList().size();
			}
			handler.sendEmptyMessage(3);
		}
	}

	final void handleResult(int type, int resultType) {
		// For type 0, resultType 2 posts message 4 and any other value posts 1. Every other type
		// posts 3, the same code a non-zero load posts on success.
		if (type == 0) {
			if (2 == resultType) {
				handler.sendEmptyMessage(4);
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	protected void initTitleBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.title_nav_bar);
        titleNavBarView.setTitle(getResString(R.string.my_order));
        titleNavBarView.setLeftButton("", -1, 
        		new OrderListBackClickListener(this));
        titleNavBarView.setRightButton(null, -1, null);
	}
	
	@Override
	public void onBackPressed() {
		IntentUtils.finishWithResult(this, RESULT_OK, null);
		super.onBackPressed();
	}
	
	private void setListeners() {
		// Refresh gestures and group taps both go to helper classes that receive this activity.
		refreshListView.setOnRefreshListener(new OrderListRefreshListener(this));
		expandableList.setOnGroupClickListener(new OrderGroupClickListener(this));
	}
	
	private void showEmpty(int type) {
		
	}

}
