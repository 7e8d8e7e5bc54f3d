/* Stand-in for the map SDK's controller (see MapView): keeps the centre and the zoom level (1-18). */
package com.fentetix.mapapi;

public class MapController {

	private da center;
	private int zoom = 12;

	/** Centres the map on the point at the zoom level. */
	public void a(da point, int zoomLevel) {
		center = point;
		zoom = Math.max(1, Math.min(18, zoomLevel));
	}

	/** Zooms in one level. */
	public void b() {
		zoom = Math.min(18, zoom + 1);
	}

	/** Zooms out one level. */
	public void c() {
		zoom = Math.max(1, zoom - 1);
	}

}
