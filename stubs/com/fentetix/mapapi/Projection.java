/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): converts between
 * geographic points and pixels with plain Web-Mercator math, in the pixels of the deepest zoom level (18, 256-pixel tiles).
 */
package com.fentetix.mapapi;

public final class Projection {

	static final int MAX_ZOOM = 18;
	private static final double WORLD = 256.0 * (1 << MAX_ZOOM);

	private Projection() {
	}

	public static PixelPoint toPixel(GeoPoint p) {
		double x = (p.getLongitude() + 180.0) / 360.0 * WORLD;
		double sin = Math.sin(Math.toRadians(p.getLatitude()));
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD;
		return new PixelPoint((int) Math.round(x), (int) Math.round(y));
	}

	static GeoPoint fromPixel(double x, double y) {
		double lon = x / WORLD * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / WORLD))));
		return new GeoPoint(lon, lat);
	}
}
