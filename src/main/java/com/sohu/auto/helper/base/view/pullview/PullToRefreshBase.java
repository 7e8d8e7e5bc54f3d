/*
 * Constructors and the Mode and State types all come from the widget.pullview class; this layer
 * changes only the listener types. Each setOnRefreshListener wraps the caller's listener in an
 * adapter of the parent's listener type and hands that to the parent, so the parent still decides
 * when refreshes fire, and the adapter relays each event.
 */
package com.sohu.auto.helper.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * base.view 包的下拉刷新容器：沿用 widget.pullview 的实现（Mode、State 由其继承而来），
 * 另给出以本类为参数的刷新监听器，并可隐藏头部/尾部的标志图。
 */
public abstract class PullToRefreshBase<T extends View> extends com.sohu.auto.helper.widget.pullview.PullToRefreshBase<T> {

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context, mode);
	}

	public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
		// A null listener is passed on as null rather than wrapped, so it clears the parent's
		// listener instead of installing an adapter that would call into null.
		super.setOnRefreshListener(listener == null ? null
				: new com.sohu.auto.helper.widget.pullview.PullToRefreshBase.OnRefreshListener<T>() {
					@Override
					public void onRefresh(com.sohu.auto.helper.widget.pullview.PullToRefreshBase<T> refreshView) {
						// Hands back this object rather than the parent's argument, so the
						// callback receives the base.view type its signature asks for.
						listener.onRefresh(PullToRefreshBase.this);
					}
				});
	}

	public final void setOnRefreshListener(final OnRefreshListener2<T> listener) {
		super.setOnRefreshListener(listener == null ? null
				: new com.sohu.auto.helper.widget.pullview.PullToRefreshBase.OnRefreshListener2<T>() {
					@Override
					public void onPullDownToRefresh(com.sohu.auto.helper.widget.pullview.PullToRefreshBase<T> refreshView) {
						// Pull-down and pull-up stay two separate callbacks, each relayed with
						// this view, so Mode.BOTH users can tell which end was pulled.
						listener.onPullDownToRefresh(PullToRefreshBase.this);
					}

					@Override
					public void onPullUpToRefresh(com.sohu.auto.helper.widget.pullview.PullToRefreshBase<T> refreshView) {
						listener.onPullUpToRefresh(PullToRefreshBase.this);
					}
				});
	}

	public void setHeaderLogoVisible(boolean visible) {
		// Reaches the header through the parent's getHeaderLayout; the footer's logo is only
		// changed by setFooterLogoVisible.
		getHeaderLayout().setLogoVisible(visible);
	}

	public void setFooterLogoVisible(boolean visible) {
		getFooterLayout().setLogoVisible(visible);
	}
}
