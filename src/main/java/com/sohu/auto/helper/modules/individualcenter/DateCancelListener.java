package com.sohu.auto.helper.modules.individualcenter;

import android.view.View;

/**
 * Cancelling the date picker leaves the field as it was (the dialog closes itself).
 */
class DateCancelListener implements View.OnClickListener {

	DateCancelListener(EditIndividualInfoActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
