/*
 * Only forwards its three constructors, taking a context, XML attributes or a starting Mode, to
 * the widget.pullview list class.
 */
package com.sohu.auto.helper.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * base.view 包下的同名视图，即 widget.pullview 的 PullToRefreshListView。
 */
public class PullToRefreshListView extends com.sohu.auto.helper.widget.pullview.PullToRefreshListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}
}
