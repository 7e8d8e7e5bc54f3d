package com.sohu.auto.helper.modules.violateaddress;

import android.os.Bundle;
import android.view.View;

/** The station's marker on the single map: a tap names the station in a bubble. */
public class AddressMarker implements View.OnClickListener {

	private final SingleMapActivity activity;

	public AddressMarker(SingleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putSerializable("address", activity.address);
		activity.openAddressDetail(b);
	}
}
