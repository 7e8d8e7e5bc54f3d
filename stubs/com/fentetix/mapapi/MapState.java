/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): what the map
 * shows (centre, zoom, type, the switches); the bounds follow from the centre, the zoom and the view's size.
 */
package com.fentetix.mapapi;

public class MapState {

	private final MapView mapView;
	private GeoPoint center = new GeoPoint(116.397, 39.908);
	private int zoom = 12;
	private String mapType = "roadmap";
	boolean scrollEnabled = true;
	boolean overlayEnabled = false;
	boolean draggable = true;
	boolean zoomControlsShown = true;
	boolean localizerShown = true;

	public MapState(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int level) {
		zoom = Math.max(1, Math.min(mapView.getMaxZoom(), level));
	}

	public int getZoom() {
		return zoom;
	}

	void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public MapBounds getBounds() {
		PixelPoint c = Projection.toPixel(center);
		double scale = 1 << (Projection.MAX_ZOOM - zoom);
		double halfW = mapView.getWidth() * scale / 2, halfH = mapView.getHeight() * scale / 2;
		return new MapBounds(Projection.fromPixel(c.getX() - halfW, c.getY() - halfH),
				Projection.fromPixel(c.getX() + halfW, c.getY() + halfH));
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String type) {
		mapType = type;
	}

	public boolean isTrafficEnabled() {
		return overlayEnabled;
	}
}
