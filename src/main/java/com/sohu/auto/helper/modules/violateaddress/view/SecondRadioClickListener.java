package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.View;

/** The title's second choice: the partner banks where fines are paid (shown over the map), searched where the map is. */
public class SecondRadioClickListener extends FirstRadioClickListener {

	public SecondRadioClickListener(TrafficStationMapView view, TitleTrafficBank titleTrafficBank) {
		super(view, titleTrafficBank, View.VISIBLE);
	}
}
