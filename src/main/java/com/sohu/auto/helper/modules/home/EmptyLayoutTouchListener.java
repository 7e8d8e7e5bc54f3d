package com.sohu.auto.helper.modules.home;

import android.view.MotionEvent;
import android.view.View;

/** The empty garage of {@link NewHelperActivity} shows that it is pressed; the click still comes. */
class EmptyLayoutTouchListener implements View.OnTouchListener {
	EmptyLayoutTouchListener(NewHelperActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
