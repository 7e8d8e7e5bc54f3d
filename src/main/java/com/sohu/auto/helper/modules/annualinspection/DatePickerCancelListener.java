package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

/** Cancelling the month picker keeps the date as it was (the picker closes itself). */
public class DatePickerCancelListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public DatePickerCancelListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
