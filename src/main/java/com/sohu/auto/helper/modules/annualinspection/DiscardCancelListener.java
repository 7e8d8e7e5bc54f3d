package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

/** Keeping the changes: the question closes and the screen stays (the dialog closes itself). */
public class DiscardCancelListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public DiscardCancelListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
