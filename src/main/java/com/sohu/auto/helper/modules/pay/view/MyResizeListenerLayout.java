/*
 * Reports the soft keyboard as open or closed by comparing the height offered by the parent on
 * each measure pass with the height measured on the pass before. A smaller offered height counts
 * as open; an equal or larger one counts as closed. Without a listener, measuring works as usual.
 */
package com.sohu.auto.helper.modules.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MyResizeListenerLayout extends RelativeLayout {

	private OnSoftKeyboardListener onSoftKeyboardListener;

	public MyResizeListenerLayout(Context context) {
		super(context);
	}

	public MyResizeListenerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyResizeListenerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(
			OnSoftKeyboardListener onSoftKeyboardListener) {
		this.onSoftKeyboardListener = onSoftKeyboardListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (onSoftKeyboardListener != null) {
			int newSpec = View.MeasureSpec.getSize(heightMeasureSpec);
			// Read before super.onMeasure so it still holds the previous pass's height; it is 0 on
			// the first pass, so that pass always reports close.
			int oldSpec = getMeasuredHeight();
			if (newSpec < oldSpec) {
				onSoftKeyboardListener.onSoftKeyboardOpen();
			} else {
				onSoftKeyboardListener.onSoftKeyboardClose();
			}

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface OnSoftKeyboardListener {

		public void onSoftKeyboardOpen();

		public void onSoftKeyboardClose();
	}

}
