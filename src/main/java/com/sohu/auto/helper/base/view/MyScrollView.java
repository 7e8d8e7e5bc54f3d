/*
 * Only forwards both constructors to widget.MyScrollView, so layouts naming the base.view class
 * inflate the widget's scrolling unchanged.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;

/** base.view 包下的 MyScrollView：即 widget.MyScrollView。 */
public class MyScrollView extends com.sohu.auto.helper.widget.MyScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
