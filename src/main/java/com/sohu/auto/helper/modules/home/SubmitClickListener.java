package com.sohu.auto.helper.modules.home;

import android.view.View;

/** "Query again" of {@link ViolationActivity}: queries the car in the city shown (step 5). */
class SubmitClickListener implements View.OnClickListener {
	private final ViolationActivity activity;

	SubmitClickListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(5);
	}
}
