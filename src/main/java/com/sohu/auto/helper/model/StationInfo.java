package com.sohu.auto.helper.model;

import java.io.Serializable;

/** A place found by the map's search around the stations (a bank near them): its name and address. */
public class StationInfo implements Serializable {

	public String name;
	public String address;
}
