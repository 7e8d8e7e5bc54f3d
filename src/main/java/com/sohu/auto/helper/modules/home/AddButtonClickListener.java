package com.sohu.auto.helper.modules.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sohu.auto.helper.modules.carbarn.AddCarActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/** The add button of {@link ViolationMainActivity} (and, through EmptyLayoutClickListener, NewHelperActivity's empty garage): adds a car (result 0 opens its violations). */
class AddButtonClickListener implements View.OnClickListener {
	private final Activity activity;

	AddButtonClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isWZCX", true);
		IntentUtils.startActivity(activity, AddCarActivity.class, Integer.valueOf(0), bundle);
	}
}
