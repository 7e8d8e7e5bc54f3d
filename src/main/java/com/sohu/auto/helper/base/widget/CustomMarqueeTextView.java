/*
 * A TextView that always reports itself as focused and ignores focus changes. TextView behaviour
 * that depends on focus, such as marquee scrolling of single-line ellipsized text, therefore runs
 * even when another view holds real focus.
 */
package com.sohu.auto.helper.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomMarqueeTextView extends TextView {

	public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMarquee(context);
	}

	public CustomMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarquee(context);
	}

	public CustomMarqueeTextView(Context context) {
		super(context);
		initMarquee(context);
	}

	/**
	 * This method is empty; every constructor calls it, so it is the single place for shared
	 * setup.
	 */
	private void initMarquee(Context context) {

	}

	@Override
	public boolean isFocused() // 让TextView始终处于获得焦点的状态
	{
		// Because this returns true in every case, the text view behaves as focused no matter
		// where the real focus is.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		//忽略焦点变化，不调用super。
	}
}
