/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the overlays of one map. */
package com.fentetix.mapapi;

import java.util.ArrayList;

public class OverlayList extends ArrayList<Object> {

	private final MapView mapView;

	public OverlayList(MapView mapView) {
		this.mapView = mapView;
	}

	/** An overlay added to a map that is already ready hears it at once. */
	@Override
	public boolean add(Object overlay) {
		boolean added = super.add(overlay);
		if (mapView.isReady() && overlay instanceof Overlay) {
			((Overlay) overlay).onMapReady();
		}
		return added;
	}
}
