package com.sohu.auto.helper.base.widget;

import android.view.MotionEvent;
import android.view.View;

/** A tap (finger lifted) on a CustomOnClickEditText calls its item click listener in place of editing. */
class OnEditTouchListener implements View.OnTouchListener {

	private final CustomOnClickEditText editText;

	OnEditTouchListener(CustomOnClickEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && editText.clickListener != null) {
			editText.clickListener.onClick(v);
		}
		return false;
	}
}
