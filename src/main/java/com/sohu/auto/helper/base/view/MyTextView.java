package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;

/** base.view 包下的 MyTextView：即 widget.MyTextView。 */
public class MyTextView extends com.sohu.auto.helper.widget.MyTextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
