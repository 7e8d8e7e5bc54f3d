package com.sohu.auto.helper.modules.violateaddress;

import android.view.View;

/** The single map's locate button: marks where the user is. */
public class GpsButtonListener implements View.OnClickListener {

	private final SingleMapActivity activity;

	public GpsButtonListener(SingleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickGps();
	}
}
