/*
 * Serializable holder of seven public string fields with no behaviour.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class Coupon implements Serializable{

	public String title;
	public String note;
	public String url;
	public String image;
	public String wb;
	public String wx;
	public String role;
}
