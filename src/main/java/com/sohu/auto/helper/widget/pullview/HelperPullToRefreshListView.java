/*
 * Subclass of PullToRefreshListView whose three constructors each pass their arguments to the
 * parent and then turn off disabling scrolling while refreshing, so the list keeps scrolling
 * during a refresh.
 */
package com.sohu.auto.helper.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;

public class HelperPullToRefreshListView extends PullToRefreshListView {

	public HelperPullToRefreshListView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	public HelperPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	public HelperPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

}
