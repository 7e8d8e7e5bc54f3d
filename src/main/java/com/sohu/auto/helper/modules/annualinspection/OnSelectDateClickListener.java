package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

/** The inspection date row: opens the month picker. */
public class OnSelectDateClickListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public OnSelectDateClickListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}
}
