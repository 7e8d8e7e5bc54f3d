package com.sohu.auto.helper.modules.moresettings;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Title bar back button: leaves the screen as its back key does (onKeyDown/onBackPressed).
 */
public class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// a whole back key press, so screens that handle back in onKeyDown get it too
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
