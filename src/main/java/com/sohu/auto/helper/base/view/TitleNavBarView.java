package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar under the name of the earlier screens: the widget's bar, with the left/right
 * names those screens use for its cancel (back) and ok buttons.
 */
public class TitleNavBarView extends com.sohu.auto.helper.widget.TitleNavBarView {

	public TitleNavBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleNavBarView(Context context) {
		super(context);
	}

	public void setTitle(String title) {
		setMessage(title);
	}

	public void setLeftButton(String text, int imageId, OnClickListener listener) {
		setCancelButton(text, imageId, listener);
	}

	public void setRightButton(String text, int imageId, OnClickListener listener) {
		setOkButton(text, imageId, listener);
	}

	public void setRightButtonVisibility(int visibility) {
		setOkButtonVisibility(visibility);
	}
}
