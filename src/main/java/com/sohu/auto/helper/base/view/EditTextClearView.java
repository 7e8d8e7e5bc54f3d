/*
 * Adds no behaviour of its own to EditTextClearTwinkleView: both constructors pass straight to the
 * parent, and getContentView returns the same EditText that getEditText gives.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带清除按钮的输入框（属性见 R.styleable.EditTextClearView）：即 EditTextClearTwinkleView，
 * getContentView 给出其中的输入框。
 */
public class EditTextClearView extends EditTextClearTwinkleView {

	public EditTextClearView(Context context) {
		super(context);
	}

	public EditTextClearView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditText getContentView() {
		return getEditText();
	}
}
