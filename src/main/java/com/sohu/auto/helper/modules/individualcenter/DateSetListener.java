package com.sohu.auto.helper.modules.individualcenter;

import android.view.View;

import com.sohu.auto.helper.base.dialog.CustomDatePickerDialog;

import java.util.Locale;

/**
 * The picked date goes into its field: the birthday as yyyy-MM-dd, the licence month as yyyy-MM
 * (the picker's month is 0-based).
 */
class DateSetListener implements CustomDatePickerDialog.DatePickerListener {

	static final int BIRTHDAY = 0;
	static final int LICENSE_DATE = 1;

	private final EditIndividualInfoActivity activity;
	private final int type;

	DateSetListener(EditIndividualInfoActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v, int year, int month, int day) {
		if (type == LICENSE_DATE) {
			activity.licenseDateEdit.setText(String.format(Locale.US, "%04d-%02d", year, month + 1));
		} else {
			activity.birthdayEdit.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
		}
	}
}
