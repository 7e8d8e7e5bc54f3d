/*
 * Hides the soft keyboard when the screen's root is tapped.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap outside the text field closes the keyboard.
 */
class RootClickListener implements View.OnClickListener {

	private final FeedBackActivity activity;

	RootClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of the feedback field is used. A flag of 0 hides the keyboard whatever
		// way it was shown.
		imm.hideSoftInputFromWindow(activity.feedbackEdit.getWindowToken(), 0);
	}
}
