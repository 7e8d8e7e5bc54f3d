package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The weather card of {@link NewHelperActivity}: opens the weather (fetched first when none is kept). */
class BackgroundClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	BackgroundClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWeather();
	}
}
