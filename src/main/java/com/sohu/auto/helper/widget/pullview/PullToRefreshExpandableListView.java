/*
 * Supplies an ExpandableListView built from the container's own layout attributes, so list
 * attributes written on the pull view configure the inner list, while pull readiness comes from
 * PullToRefreshAdapterViewBase.
 */
package com.sohu.auto.helper.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 包着 ExpandableListView 的下拉刷新/上拉加载视图。
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView view = new ExpandableListView(context, attrs);
		// 布局里的 id 留给外层容器
		view.setId(android.R.id.list);
		return view;
	}
}
