/*
 * Bridges an AbsListView to the pull container in base.view.pullview: the adapter and click
 * listener setters go straight to the wrapped list, and the two readiness hooks are answered from
 * the list's scroll position. Both hooks count a list with no adapter, an empty adapter or no
 * laid-out children as ready, so such a list can be pulled either way.
 */
package com.sohu.auto.helper.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;

/**
 * 列表类的下拉刷新：列表滚到第一项顶端才可下拉，滚到最后一项底端才可上拉。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView>
		extends com.sohu.auto.helper.base.view.pullview.PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullDown() {
		final T list = getRefreshableView();
		final Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		// Positions 0 and 1 both qualify here; the first on-screen child's top must then be at or
		// below the value of list.getTop().
		if (list.getFirstVisiblePosition() <= 1) {
			final View first = list.getChildAt(0);
			return first != null && first.getTop() >= list.getTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		final T list = getRefreshableView();
		final Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		final int lastItemPosition = list.getCount() - 1;
		final int lastVisiblePosition = list.getLastVisiblePosition();
		// The second-to-last item also qualifies as last visible; getChildAt takes an on-screen
		// index, so the adapter position is offset by the first visible one, e.g. positions 10 to
		// 17 on screen make position 17 child 7.
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final View last = list.getChildAt(lastVisiblePosition - list.getFirstVisiblePosition());
			return last != null && last.getBottom() <= list.getBottom();
		}
		return false;
	}
}
