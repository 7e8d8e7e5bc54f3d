package com.sohu.auto.helper.modules.individualManageModule;

import android.view.View;

import com.sohu.auto.helper.modules.carbarn.CarManageActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * The vehicle row: opens the garage (request 3; a changed or deleted car refreshes the list).
 */
class VehicleClickListener implements View.OnClickListener {

	final IndividualManageMainActivity activity;

	VehicleClickListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, CarManageActivity.class, 3, null);
	}
}
