package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

/** The save button: checks the fields and sends the reminder to the server. */
public class OnSaveClickListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public OnSaveClickListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
