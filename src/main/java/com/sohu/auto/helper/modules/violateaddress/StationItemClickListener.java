package com.sohu.auto.helper.modules.violateaddress;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.auto.helper.model.ViolateAddress;

/**
 * A station of the list opens its details, with the city's code and centre for the map it links
 * to (the extras ViolateAddressDetailsActivity reads).
 */
public class StationItemClickListener implements AdapterView.OnItemClickListener {

	private final TrafficListActivity activity;

	public StationItemClickListener(TrafficListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViolateAddress station = (ViolateAddress) activity.adapter.getItem(position);
		Intent intent = new Intent(activity, ViolateAddressDetailsActivity.class);
		intent.putExtra("title", station.name);
		intent.putExtra("phoneNum", station.phone == null || station.phone.equals("") ? null : station.phone);
		intent.putExtra("address", station);
		intent.putExtra("cityCode", activity.cityCode);
		intent.putExtra("cityCentreDlon", activity.cityCentreLon);
		intent.putExtra("cityCentreDlat", activity.cityCentreLat);
		activity.startActivity(intent);
	}
}
