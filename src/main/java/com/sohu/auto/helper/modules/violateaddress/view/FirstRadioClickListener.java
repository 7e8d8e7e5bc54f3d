package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.View;

/** The title's first choice: the stations (交管局), searched where the map is. */
public class FirstRadioClickListener implements View.OnClickListener {

	private final TrafficStationMapView view;
	private final TitleTrafficBank titleTrafficBank;

	public FirstRadioClickListener(TrafficStationMapView view, TitleTrafficBank titleTrafficBank) {
		this.view = view;
		this.titleTrafficBank = titleTrafficBank;
	}

	@Override
	public void onClick(View v) {
		view.mapContainer.setVisibility(View.GONE);
		view.searchAtCenter();
	}
}
