/*
 * Holds address, city and province strings for one location.
 */
package com.sohu.auto.helper.entitys;

public class Regeocoder {

	public String address;

	public String city;

	public String province;

}
