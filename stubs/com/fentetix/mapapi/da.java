/* Stand-in for the missing map SDK's geographic point (see MapView): latitude and longitude. */
package com.fentetix.mapapi;

public class da {

	public final float latitude;
	public final float longitude;

	public da(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
