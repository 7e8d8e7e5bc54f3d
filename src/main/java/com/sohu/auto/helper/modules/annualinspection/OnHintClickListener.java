package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

/** A tap on the hint puts it away at once. */
public class OnHintClickListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public OnHintClickListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hintText.setVisibility(View.INVISIBLE);
	}
}
