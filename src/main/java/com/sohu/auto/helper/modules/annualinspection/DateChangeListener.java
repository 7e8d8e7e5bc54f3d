package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

import com.sohu.auto.helper.base.dialog.CustomDatePickerDialog;

/**
 * A month picked within the allowed range becomes the inspection date, as "yyyy-MM" (the picker's
 * month is 0-based).
 */
public class DateChangeListener implements CustomDatePickerDialog.DatePickerListener {

	private final AnnInsSettingActivity activity;

	public DateChangeListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v, int year, int month, int day) {
		String date = year + "-" + (month < 9 ? "0" : "") + (month + 1);
		activity.dateText.setText(date);
		activity.dateValue = date;
		activity.changed = true;
	}
}
