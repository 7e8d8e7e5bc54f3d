/*
 * An EditText that accepts focus but no typing. Its setup sets a null input type and hides the
 * cursor, then hands touch handling to OnEditTouchListener. Every focus change hides the soft
 * keyboard instead of running EditText's own focus handling. Every key other than back is
 * swallowed. A click listener can be stored through setItemClickListener.
 */
package com.sohu.auto.helper.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomOnClickEditText extends EditText {

	/**
	 * This field is package-visible and is set only by setItemClickListener. Nothing in this class
	 * reads it.
	 */
	View.OnClickListener clickListener;
	private Context context;

	public CustomOnClickEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditText(context);
	}

	public CustomOnClickEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditText(context);
	}

	public CustomOnClickEditText(Context context) {
		super(context);
		initEditText(context);
	}

	/**
	 * Input type TYPE_NULL and a hidden cursor stop typing, while focusable in touch mode still lets a tap
	 * focus the field.
	 */
	private void initEditText(Context context) {
		this.context = context;
		this.setInputType(InputType.TYPE_NULL);
		this.setFocusable(true);
		this.setCursorVisible(false);
		this.setFocusableInTouchMode(true);

		this.setOnTouchListener(new OnEditTouchListener(this));
	}
	
	public void setItemClickListener(android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// 取消由点击该view后自动弹出软键盘事件，只要重写onFocusChanged即可。
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The keyboard is hidden on both gaining and losing focus. Because super is not called,
		// EditText's normal focus handling never runs.
		manager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		this.setFocusable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false so the event reaches the activity. All other keys return true and are
		// consumed, so hardware keyboard input cannot edit the text.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return true;
	}
}
