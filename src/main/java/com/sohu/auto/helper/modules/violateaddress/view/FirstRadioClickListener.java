package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.View;

/**
 * The title's first choice: the stations (交管局), searched where the map is. The second choice (SecondRadioClickListener)
 * differs only in showing the map's container.
 */
public class FirstRadioClickListener implements View.OnClickListener {

	private final TrafficStationMapView view;
	private final TitleTrafficBank titleTrafficBank;
	private final int mapVisibility;

	public FirstRadioClickListener(TrafficStationMapView view, TitleTrafficBank titleTrafficBank) {
		this(view, titleTrafficBank, View.GONE);
	}

	FirstRadioClickListener(TrafficStationMapView view, TitleTrafficBank titleTrafficBank, int mapVisibility) {
		this.view = view;
		this.titleTrafficBank = titleTrafficBank;
		this.mapVisibility = mapVisibility;
	}

	@Override
	public void onClick(View v) {
		view.mapContainer.setVisibility(mapVisibility);
		view.searchAtCenter();
	}
}
