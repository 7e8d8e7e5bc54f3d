/*
 * Holds order, bill, time and phone fields read by Gson; only status takes its value from a
 * differently named JSON key, STATUS.
 */
package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;

public class OrderSubmitResponse extends BaseEntity {

	@SerializedName("STATUS")
	public Integer		status;
	public Integer		orderId;
	public Integer		orderStatus;
	public Integer		billId;
	public String		expiresTime;
	public String		orderTime;
	public String		mobilePhone;
}
