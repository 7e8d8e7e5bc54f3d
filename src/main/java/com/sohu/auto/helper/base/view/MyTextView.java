/*
 * Gives the widget.MyTextView title and content setters the label and value names older screens
 * use; setValue and setContentText both forward to setContent.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * base.view 包下的 MyTextView：即 widget.MyTextView，标签(label)在左、内容(value)在右。
 */
public class MyTextView extends com.sohu.auto.helper.widget.MyTextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabel(String label) {
		setTitle(label);
	}

	public void setValue(String value) {
		setContent(value);
	}

	public void setContentText(String value) {
		setContent(value);
	}

	/** 内容为空时显示的提示及其颜色 */
	public void setHintStyle(String hint, int hintColor) {
		// The hint colour goes to the TextView found by R.id.my_text_view_content, so the inflated
		// layout must hold that id, or the cast call meets null and throws.
		sethint(hint);
		((TextView) findViewById(R.id.my_text_view_content)).setHintTextColor(hintColor);
	}
}
