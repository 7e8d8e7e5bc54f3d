/* Stand-in for the Baidu map SDK's LatLng (no registry serves the old Baidu map SDK): a point. */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
