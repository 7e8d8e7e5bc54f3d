package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.View;

/** The title's second choice: the partner banks where fines are paid (shown over the map), searched where the map is. */
public class SecondRadioClickListener implements View.OnClickListener {

	private final TrafficStationMapView view;
	private final TitleTrafficBank titleTrafficBank;

	public SecondRadioClickListener(TrafficStationMapView view, TitleTrafficBank titleTrafficBank) {
		this.view = view;
		this.titleTrafficBank = titleTrafficBank;
	}

	@Override
	public void onClick(View v) {
		view.mapContainer.setVisibility(View.VISIBLE);
		view.searchAtCenter();
	}
}
