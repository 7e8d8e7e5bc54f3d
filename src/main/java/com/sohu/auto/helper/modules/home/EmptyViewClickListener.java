/*
 * Starts AddCarActivity through IntentUtils with request code 0 and a Bundle that carries only the
 * boolean "isWZCX", set to true. Nothing is read from the tapped view, so any view can share this
 * listener.
 */
package com.sohu.auto.helper.modules.home;

import android.os.Bundle;
import android.view.View;

import com.sohu.auto.helper.modules.carbarn.AddCarActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/** The empty home of {@link ViolateMainActivityNotUse}: adds a car (result 0 opens its violations). */
class EmptyViewClickListener implements View.OnClickListener {
	private final ViolateMainActivityNotUse activity;

	EmptyViewClickListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isWZCX", true);
		IntentUtils.startActivity(activity, AddCarActivity.class, Integer.valueOf(0), bundle);
	}
}
