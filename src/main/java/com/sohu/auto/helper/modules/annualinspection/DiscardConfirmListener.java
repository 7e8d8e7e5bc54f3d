package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;

/** "Give up the changes": the screen closes without saving. */
public class DiscardConfirmListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public DiscardConfirmListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
