/*
 * Finishes the edit screen with RESULT_CANCELED and no data, so the screen that opened it can tell
 * that nothing was saved.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.app.Activity;
import android.view.View;

import com.sohu.auto.helper.utils.IntentUtils;

/**
 * "Give up the edit?" confirmed: the form closes unsaved (RESULT_CANCELED).
 */
class DiscardConfirmListener implements View.OnClickListener {

	private final EditIndividualInfoActivity activity;

	DiscardConfirmListener(EditIndividualInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.finishWithResult(activity, Activity.RESULT_CANCELED, null);
	}
}
