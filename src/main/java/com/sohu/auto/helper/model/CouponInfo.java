package com.sohu.auto.helper.model;

import java.io.Serializable;

/** A coupon campaign the home screen shows above the car list. */
public class CouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String imageUrl;
	public String linkUrl;
}
