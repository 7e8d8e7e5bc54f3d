/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): a tap on the map itself, where the app set no listener of its own: nothing to do. */
package com.fentetix.mapapi;

import android.view.View;

public class MapClickListener implements View.OnClickListener {

	private final MapView mapView;

	public MapClickListener(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onClick(View v) {
	}
}
