package com.sohu.auto.helper.modules.home;

import android.view.View;
import android.os.Bundle;

import com.sohu.auto.helper.modules.carbarn.AddCarActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/** The empty garage of {@link NewHelperActivity}: adds a car (result 0 opens its violations). */
class EmptyLayoutClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	EmptyLayoutClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isWZCX", true);
		IntentUtils.startActivity(activity, AddCarActivity.class, Integer.valueOf(0), bundle);
	}
}
