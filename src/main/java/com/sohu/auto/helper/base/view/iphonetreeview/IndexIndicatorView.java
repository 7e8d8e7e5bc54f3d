package com.sohu.auto.helper.base.view.iphonetreeview;

import android.content.Context;
import android.util.AttributeSet;

/** The index bar of IphoneTreeView under this package's name (see base.widget.iphonetreeview). */
public class IndexIndicatorView extends com.sohu.auto.base.widget.iphonetreeview.IndexIndicatorView {

	public IndexIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexIndicatorView(Context context) {
		super(context);
	}
}
