package com.sohu.auto.helper.modules.violateaddress;

import android.view.View;

/** The list's map button: back to the stations' map the list was opened from. */
public class StationMapButtonListener implements View.OnClickListener {

	private final TrafficListActivity activity;

	public StationMapButtonListener(TrafficListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
