package com.sohu.auto.helper.modules.violateaddress.view;

import android.view.View;

import com.sohu.auto.helper.model.ViolateAddress;

/** The title names the nearest station; a tap opens its details. */
public class TitleClickListener implements View.OnClickListener {

	private final TrafficStationMapView view;

	public TitleClickListener(TrafficStationMapView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!view.stationBuffer.isEmpty()) {
			new AddressPopupCallback(view, (ViolateAddress) view.stationBuffer.get(0)).onConfirm();
		}
	}
}
