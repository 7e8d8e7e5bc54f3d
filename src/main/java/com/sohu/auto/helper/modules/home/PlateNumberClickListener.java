package com.sohu.auto.helper.modules.home;

import android.view.View;
import android.content.Intent;

/** The restriction of {@link NewHelperActivity}: opens the restrictions of the city. */
class PlateNumberClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	PlateNumberClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LimitActivity.class));
	}
}
