/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: a marker's position and picture. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	@Override
	Overlay create(BaiduMap map) {
		return new Marker(position, icon);
	}
}
