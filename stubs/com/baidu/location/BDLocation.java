/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: a position the location client reports. */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
