package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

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

	public void setTitleText(String title) {
		setMessage(title);
	}

	public TextView getTitleView() {
		return getMessageTextView();
	}

	public void setBackButton(String text, int imageId, OnClickListener listener) {
		setCancelButton(text, imageId, listener);
	}

	public void setLeftButtonVisibility(int visibility) {
		setCancelButtonVisibility(visibility);
	}

	/** The right-hand side of the bar (its ok button). */
	public void setBarVisibility(int visibility) {
		setOkButtonVisibility(visibility);
	}

	/** The right-hand button's mode, given as its visibility (View.INVISIBLE = 4 hides it). */
	public void setButtonMode(int mode) {
		setOkButtonVisibility(mode);
	}
}
