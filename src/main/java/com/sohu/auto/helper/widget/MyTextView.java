/*
 * Compound view that inflates a title and content TextView pair into itself and exposes setters
 * for their text, title colour and content hint.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class MyTextView extends LinearLayout {

	private TextView title;
	private TextView content;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	public MyTextView(Context context) {
		super(context);
		this.init(context);
	}

	private void init(Context myContext) {
		// Inflating with this as root attaches the layout to this view, so both find calls search
		// the inflated children.
		View view = LayoutInflater.from(myContext).inflate(R.layout.view_my_text_view,this);
		title = (TextView) view.findViewById(R.id.my_text_view_title);
		content = (TextView) view.findViewById(R.id.my_text_view_content);
	}

	public void setTitle(String chars){
		title.setText(chars);
	}
	public void setTitle(String chars,int color){
		title.setText(chars);
		title.setTextColor(color);
	}
	public void setContent(String chars){
		content.setText(chars);
	}
	public void sethint(String hint){
		content.setHint(hint);
	}
}
