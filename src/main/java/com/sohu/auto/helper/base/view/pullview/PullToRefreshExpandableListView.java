/*
 * Only forwards its three constructors, taking a context, XML attributes or a starting Mode, to
 * the widget.pullview class of the same name.
 */
package com.sohu.auto.helper.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * base.view 包下的同名视图，即 widget.pullview 的 PullToRefreshExpandableListView。
 */
public class PullToRefreshExpandableListView extends com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode) {
		super(context, mode);
	}
}
