package com.sohu.auto.helper.modules.home;

import android.view.View;

/** A tap on the empty list of {@link ViolationActivity} queries the city again (step 5). */
class EmptyClickListener implements View.OnClickListener {
	private final ViolationActivity activity;

	EmptyClickListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(5);
	}
}
