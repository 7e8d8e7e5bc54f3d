package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

/** The cancel button: leaves as the back key does, asking first when something was changed. */
public class OnCancelClickListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public OnCancelClickListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}
}
