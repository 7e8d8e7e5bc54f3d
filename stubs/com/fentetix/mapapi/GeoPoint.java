/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): a geographic point, x the longitude and y the latitude. */
package com.fentetix.mapapi;

public class GeoPoint {

	private final double longitude;
	private final double latitude;

	public GeoPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
