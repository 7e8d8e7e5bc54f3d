/*
 * Supplies a ListView built from the container's own layout attributes, so list attributes written
 * on the pull view configure the inner list.
 */
package com.sohu.auto.helper.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 包着 ListView 的下拉刷新/上拉加载视图。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView view = new ListView(context, attrs);
		// 布局里的 id 留给外层容器
		view.setId(android.R.id.list);
		return view;
	}
}
