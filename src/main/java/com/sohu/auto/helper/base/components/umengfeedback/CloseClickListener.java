/*
 * Back-button handler for the contact screen: any click asks the held ContactActivity to close
 * itself through closeActivity.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import android.view.View;

/** The contact screen's back button. */
class CloseClickListener implements View.OnClickListener {
	private final ContactActivity activity;

	CloseClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
