/*
 * Serializable value object for one violation handling place: name, address, phone, city name and
 * distance, plus two coordinate pairs stored as strings. Extra getters with the _d suffix parse
 * the coordinates into Doubles.
 */
package com.sohu.auto.helper.modules.peccancyDisposeAddress;

import java.io.Serializable;

/**
 * 违章处理地点实体类
 * 
 * 
 */
public class PeccancyDisposeAddressItem implements Serializable {
	private String name;
	private String address;
	private String phone;

	/**
	 * Coordinates are kept as decimal strings with non-empty defaults until a setter replaces
	 * them.
	 */
	private String latbaidu = "40.464246833889";
	private String lngbaidu = "115.99130533122";

	private String latgaode = "40.445678";
	private String lnggaode = "115.984253";
	/**
	 * Defaults to 0.0 until setDistance stores a computed value.
	 */
	private Double distance = 0.0;

	private String cityname;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLatbaidu() {
		return latbaidu;
	}

	public void setLatbaidu(String latbaidu) {
		this.latbaidu = latbaidu;
	}

	public String getLngbaidu() {
		return lngbaidu;
	}

	public void setLngbaidu(String lngbaidu) {
		this.lngbaidu = lngbaidu;
	}

	public String getLatgaode() {
		return latgaode;
	}

	public void setLatgaode(String latgaode) {
		this.latgaode = latgaode;
	}

	public String getLnggaode() {
		return lnggaode;
	}

	public void setLnggaode(String lnggaode) {
		this.lnggaode = lnggaode;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	/**
	 * Double.parseDouble throws NumberFormatException for empty or non-numeric text and
	 * NullPointerException for null.
	 */
	public Double getLngbaidu_d() {
		return Double.parseDouble(lngbaidu);
	}

	public Double getLatbaidu_d() {
		return Double.parseDouble(latbaidu);
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	/**
	 * An empty string yields 0 instead of throwing; null and non-numeric text still make
	 * parseDouble throw.
	 */
	public Double getLnggaode_d() {
		return "".equals(lnggaode) ? 0d : Double.parseDouble(lnggaode);
	}

	public Double getLatgaode_d() {
		return "".equals(latgaode) ? 0d : Double.parseDouble(latgaode);
	}

}
