package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.View;

/** A tap on the banks layer searches again where the map now is. */
public class MapContainerClickListener implements View.OnClickListener {

	private final TrafficStationMapView view;

	public MapContainerClickListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.searchAtCenter();
	}
}
