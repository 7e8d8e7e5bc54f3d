package com.sohu.auto.helper.modules.individualcenter;

import android.view.View;

/**
 * The title bar's "save": checks the form and sends what changed.
 */
class SaveClickListener implements View.OnClickListener {

	private final EditIndividualInfoActivity activity;

	SaveClickListener(EditIndividualInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.saving) {
			activity.validateAndSave();
		}
	}
}
