package com.sohu.auto.helper.model;

import com.sohu.auto.helper.utils.LocationUtils;

/**
 * A traffic station (交管局 or a place where violations are settled): its address, phone, opening
 * time, introduction, the vehicles and documents it handles and the buses that go there, at lat/lon.
 * As a map place (Address) its description is its address and its longitude/latitude are lon/lat,
 * set together by {@link #at}.
 */
public class ViolateAddress extends Address implements LocationUtils.Located {

	public String address;
	public String phone;
	public String time;
	public String intro;
	public String carType;
	public String documents;
	public String busLine;
	public double lat;
	public double lon;

	/** Places the station at the position (both names of it). */
	public ViolateAddress at(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
		latitude = lat;
		longitude = lon;
		return this;
	}

	@Override
	public double getLatitude() {
		return lat;
	}

	@Override
	public double getLongitude() {
		return lon;
	}
}
