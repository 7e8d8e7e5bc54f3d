package com.sohu.auto.helper.modules.individualcenter;

import android.view.View;

/**
 * "Give up the edit?" declined: the form stays as it is (the dialog closes itself).
 */
class DiscardCancelListener implements View.OnClickListener {

	DiscardCancelListener(EditIndividualInfoActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
