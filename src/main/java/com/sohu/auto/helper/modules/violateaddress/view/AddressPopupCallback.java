/*
 * Links a station's map bubble to its details screen. It reads the city code and centre from the
 * map view at the moment of confirming, so the centre passed is the map's current one.
 */
package com.sohu.auto.helper.modules.violateaddress.view;

import android.content.Intent;

import com.sohu.auto.helper.base.map.MapPopup;
import com.sohu.auto.helper.model.ViolateAddress;
import com.sohu.auto.helper.modules.violateaddress.ViolateAddressDetailsActivity;

/** The station bubble's button opens the station's details, with the city's code and centre. */
public class AddressPopupCallback implements MapPopup.Callback {

	private final TrafficStationMapView view;
	private final ViolateAddress address;

	public AddressPopupCallback(TrafficStationMapView view, ViolateAddress address) {
		this.view = view;
		this.address = address;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(view.context, ViolateAddressDetailsActivity.class);
		intent.putExtra("title", address.name);
		// An empty phone is sent as null, so the details screen treats it the same as a missing
		// number.
		intent.putExtra("phoneNum", address.phone == null || address.phone.equals("") ? null : address.phone);
		intent.putExtra("address", address);
		intent.putExtra("cityCode", view.cityCode);
		intent.putExtra("cityCentreDlon", view.centerLng);
		intent.putExtra("cityCentreDlat", view.centerLat);
		view.context.startActivity(intent);
	}
}
