/*
 * A plain holder of string fields such as caption, address parts, phone, category, rank, distance
 * and min/max x and y values. It has no behavior.
 */
package com.sohu.auto.helper.entitys;

public class Snippet {

	public String id;
	public String caption;
	public String poidesc;
	public String province;
	public String city;
	public String county;
	public String address;
	public String phone;
	public String alias;
	public String category;
	public String subcategory;
	public String matchrank;
	public String styleId;
	public String distance;
	public String maxx;
	public String minx;
	public String maxy;
	public String miny;
	public String tag;
	

}
