/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the visible part of one map. */
package com.fentetix.mapapi;

public class ViewportManager implements ViewportState {

	private final MapView mapView;

	public ViewportManager(MapView mapView) {
		this.mapView = mapView;
	}
}
