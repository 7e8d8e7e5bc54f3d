package com.sohu.auto.helper.modules.individualcenter;

/**
 * Opens the date picker for the month the licence was first applied for (DateSetListener type 1).
 */
class LicenseDateClickListener extends BirthdayClickListener {

	LicenseDateClickListener(EditIndividualInfoActivity activity) {
		super(activity);
	}

	@Override
	String title() {
		return "首次申领年月";
	}

	@Override
	int type() {
		return DateSetListener.LICENSE_DATE;
	}
}
