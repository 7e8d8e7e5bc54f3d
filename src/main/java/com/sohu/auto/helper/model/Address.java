package com.sohu.auto.helper.model;

import java.io.Serializable;

/**
 * A place shown on the map screens (SingleMapActivity): its id, name, description and position
 * (longitude, latitude). The traffic stations (ViolateAddress) are such places.
 */
public class Address implements Serializable {

	public int id;
	public String name;
	public String description;
	public double longitude;
	public double latitude;
}
