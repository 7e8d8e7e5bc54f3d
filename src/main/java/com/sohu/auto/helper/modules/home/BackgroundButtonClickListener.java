package com.sohu.auto.helper.modules.home;

import android.view.View;

import com.sohu.auto.helper.utils.PreferenceHelper;

/** The hint button of {@link NewHelperActivity}: shows the next background, and the hint is not shown again. */
class BackgroundButtonClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	BackgroundButtonClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PreferenceHelper.getInstance().putBoolean(activity, "change_background", true);
		v.setVisibility(View.INVISIBLE);
		new ChangeBackgroundClickListener(activity).onClick(v);
	}
}
