package com.sohu.auto.helper.modules.individualManageModule;

import android.view.View;

import com.sohu.auto.helper.modules.individualcenter.EditIndividualInfoActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * The owner's row: opens the profile form (request 2; a saved profile refreshes the centre).
 */
class OwnerClickListener implements View.OnClickListener {

	private final IndividualManageMainActivity activity;

	OwnerClickListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, EditIndividualInfoActivity.class, 2, null);
	}
}
