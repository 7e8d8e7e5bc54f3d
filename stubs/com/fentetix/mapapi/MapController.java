/*
 * Stand-in for the missing map SDK's controller (see MapView; the map page and its renderer are not
 * rebuilt): moves and zooms the map through the map's state, zoom levels 1-18.
 */
package com.fentetix.mapapi;

public class MapController {

	private final MapView mapView;

	public MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.mapState.setCenter(point);
		if (mapView.isReady()) {
			mapView.evaluateJs("AMK['" + mapView.getMapId() + "'].setCenter(new sogou.maps.Point("
					+ point.getLongitude() + "," + point.getLatitude() + "))");
		}
	}

	public void setZoom(int level) {
		mapView.setZoom2(level);
	}

	/** Centres the map on the point at the zoom level. */
	public void a(da point, int zoomLevel) {
		setCenter(new GeoPoint(point.longitude, point.latitude));
		setZoom(zoomLevel);
	}

	/** Zooms in one level. */
	public void b() {
		setZoom(mapView.getZoom() + 1);
	}

	/** Zooms out one level. */
	public void c() {
		setZoom(mapView.getZoom() - 1);
	}

}
