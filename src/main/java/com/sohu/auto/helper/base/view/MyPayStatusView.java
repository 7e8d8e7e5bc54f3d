/*
 * Only forwards both constructors to widget.MyPayStatusView, so layouts that name this base.view
 * class get the widget class's behaviour unchanged.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;

/** base.view 包下的 MyPayStatusView：即 widget.MyPayStatusView。 */
public class MyPayStatusView extends com.sohu.auto.helper.widget.MyPayStatusView {

	public MyPayStatusView(Context context) {
		super(context);
	}

	public MyPayStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
