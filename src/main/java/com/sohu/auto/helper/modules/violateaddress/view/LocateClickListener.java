package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.View;

/** The locate button centres the map on the user (or on the city while no position is known). */
public class LocateClickListener implements View.OnClickListener {

	private final TrafficStationMapView view;

	public LocateClickListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.centerOnMyLocation();
	}
}
