package com.sohu.auto.helper.modules.pay.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One violation of an agent-payment order. isSupportPay: 1 and 3 can be paid through the agent
 * (only those count in the order's fines and service charge).
 */
public class Violation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dateTime;
	private String description;
	private BigDecimal fines = new BigDecimal(0);
	private String points;
	private String plateNo;
	private String location;
	private int isSupportPay;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getIsSupportPay() {
		return isSupportPay;
	}

	public void setIsSupportPay(int isSupportPay) {
		this.isSupportPay = isSupportPay;
	}
}
