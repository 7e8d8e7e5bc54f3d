package com.sohu.auto.helper.model;

import com.sohu.auto.helper.entitys.City;

/** The older screens' name for a city of the city list ({@link City}: code, name, ...). */
public class CityInfo extends City {

	/** The number of cities of a group (a province or the hot cities). */
	public int count;
	public double latitude;
	public double longitude;
	/** The position as the city list hands it on (lon, lat). */
	public double lon;
	public double lat;

	public CityInfo() {
	}

	public CityInfo(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
