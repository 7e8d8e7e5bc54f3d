package com.sohu.auto.helper.modules.home;

import android.view.View;

import com.sohu.auto.helper.modules.carbarn.CarManageActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/** The garage button of {@link NewHelperActivity}: opens the garage (result 5 may open a car). */
class CarButtonClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	CarButtonClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.startActivity(activity, CarManageActivity.class, Integer.valueOf(5), null);
	}
}
