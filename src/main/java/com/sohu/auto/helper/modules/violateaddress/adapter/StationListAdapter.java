/*
 * Shows ViolateAddress items from a raw list in inflated rows, casting each item when it is bound.
 * A null list counts as empty.
 */
package com.sohu.auto.helper.modules.violateaddress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.ViolateAddress;

import java.util.List;

/** The traffic stations as a list: each one's name, address and phone. No list shows no rows. */
public class StationListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The list is raw, so every element must be a ViolateAddress or getView throws
	 * ClassCastException.
	 */
	private final List stations;

	public StationListAdapter(Context context, List stations) {
		this.context = context;
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations == null ? 0 : stations.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here, because callers ask only for positions below getCount,
		// which is 0 for a null list.
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_traffic_station, parent, false);
		}
		// All three fields are set on every bind, so reused rows keep no stale text, and a null
		// phone shows as empty.
		ViolateAddress station = (ViolateAddress) stations.get(position);
		((TextView) convertView.findViewById(R.id.station_name)).setText(station.name);
		((TextView) convertView.findViewById(R.id.station_address)).setText(station.address);
		((TextView) convertView.findViewById(R.id.station_phone)).setText(station.phone);
		return convertView;
	}
}
