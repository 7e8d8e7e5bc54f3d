package com.sohu.auto.helper.entity.order;

import java.math.BigDecimal;

/**
 * What an agent order is for: the item's name, kind and unit price, and the mileage fee charged for it.
 */
public class OrderProduct {

	private String name = "";
	private String type = "";
	private String unitPrice = "";
	private BigDecimal mileageFee = BigDecimal.ZERO;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getMileageFee() {
		return mileageFee;
	}

	public void setMileageFee(BigDecimal mileageFee) {
		this.mileageFee = mileageFee;
	}
}
