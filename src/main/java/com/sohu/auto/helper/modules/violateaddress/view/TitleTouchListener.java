package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the title's sub line while it is pressed; the touch goes on to the click listener.
 */
public class TitleTouchListener implements View.OnTouchListener {

	private final TitleTrafficBank titleTrafficBank;

	public TitleTouchListener(TitleTrafficBank titleTrafficBank) {
		this.titleTrafficBank = titleTrafficBank;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			titleTrafficBank.subLayout.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			titleTrafficBank.subLayout.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
