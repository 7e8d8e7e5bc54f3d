/*
 * Opens WeatherCityListActivity through IntentUtils with request code 6, handing it the app
 * state's adminName as "city" and adminCode as "code".
 */
package com.sohu.auto.helper.modules.home;

import android.os.Bundle;
import android.view.View;

import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/** The header of {@link ViolationMainActivity}: picks the city shown (result 6). */
class HeaderImageClickListener implements View.OnClickListener {
	private final ViolationMainActivity activity;

	HeaderImageClickListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Name and code are read at tap time, so a city changed after the screen opened is the one
		// passed.
		Bundle bundle = new Bundle();
		bundle.putString("city", activity.AppState.adminName);
		bundle.putString("code", activity.AppState.adminCode);
		IntentUtils.startActivity(activity, WeatherCityListActivity.class, Integer.valueOf(6), bundle);
	}
}
