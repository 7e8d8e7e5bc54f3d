/*
 * Only forwards both constructors to widget.TickerTextView, so layouts naming the base.view class
 * get the widget's ticker unchanged.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;

/** base.view 包下的 TickerTextView：即 widget.TickerTextView。 */
public class TickerTextView extends com.sohu.auto.helper.widget.TickerTextView {

	public TickerTextView(Context context) {
		super(context);
	}

	public TickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
