/*
 * Builds and shows a CustomDatePickerDialog whose title and DateSetListener type come from title()
 * and type(). LicenseDateClickListener overrides both to reuse this click.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.view.View;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomDatePickerDialog;

/**
 * Opens the date picker for the birthday (DateSetListener type 0).
 */
class BirthdayClickListener implements View.OnClickListener {

	final EditIndividualInfoActivity activity;

	BirthdayClickListener(EditIndividualInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CustomDatePickerDialog.create(activity, R.style.custom_dialog)
				.setTitle(-1, title())
				.setPositiveButton(null, -1, new DateSetListener(activity, type()))
				.setNegativeButton(null, -1, new DateCancelListener(activity))
				.show();
	}

	String title() {
		return "生日";
	}

	/**
	 * The type picks the output in DateSetListener: BIRTHDAY writes yyyy-MM-dd into the birthday
	 * field.
	 */
	int type() {
		return DateSetListener.BIRTHDAY;
	}
}
