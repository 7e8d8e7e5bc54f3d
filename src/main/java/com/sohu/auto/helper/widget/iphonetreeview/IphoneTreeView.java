package com.sohu.auto.helper.widget.iphonetreeview;

import android.content.Context;
import android.util.AttributeSet;

/** The brand/model list with pinned group headers and an index bar, under this package's name (see base.widget.iphonetreeview). */
public class IphoneTreeView extends com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView {

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IphoneTreeView(Context context) {
		super(context);
	}
}
