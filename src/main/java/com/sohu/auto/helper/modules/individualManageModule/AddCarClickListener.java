package com.sohu.auto.helper.modules.individualManageModule;

import android.view.View;

import com.sohu.auto.helper.modules.carbarn.AddCarActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * "Add a car": opens the add-car form (request 3, as the garage).
 */
class AddCarClickListener implements View.OnClickListener {

	private final IndividualManageMainActivity activity;

	AddCarClickListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, AddCarActivity.class, 3, null);
	}
}
