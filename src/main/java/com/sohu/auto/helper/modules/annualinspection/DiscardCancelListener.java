package com.sohu.auto.helper.modules.annualinspection;

/** Keeping the changes: the question closes and the screen stays (the dialog closes itself). */
public class DiscardCancelListener extends DatePickerCancelListener {

	public DiscardCancelListener(AnnInsSettingActivity activity) {
		super(activity);
	}
}
