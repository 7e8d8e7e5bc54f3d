package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The title bar's other button of {@link ViolationActivity}: refreshes the city shown (step 5). */
class TitleRightListener implements View.OnClickListener {
	private final ViolationActivity activity;

	TitleRightListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(5);
	}
}
