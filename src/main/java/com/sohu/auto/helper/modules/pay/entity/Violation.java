package com.sohu.auto.helper.modules.pay.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/** One violation of a payment order: when, where, what, its fine and points, and whether it can be paid. */
public class Violation implements Serializable {

	private String id;
	private String plateNo;
	private String dateTime;
	private String location;
	private String description;
	private BigDecimal fines;
	private String points;
	/** 1 or 3: the fine can be paid through the app. */
	private int isSupportPay;
	/** The query parameters the violation was found with (Peccancy.requestParam); the order sends them back. */
	private String requestParam;

	public String getRequestParam() {
		return requestParam;
	}

	public void setRequestParam(String requestParam) {
		this.requestParam = requestParam;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getFines() {
		return fines;
	}

	public void setFines(BigDecimal fines) {
		this.fines = fines;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public int getIsSupportPay() {
		return isSupportPay;
	}

	public void setIsSupportPay(int isSupportPay) {
		this.isSupportPay = isSupportPay;
	}
}
