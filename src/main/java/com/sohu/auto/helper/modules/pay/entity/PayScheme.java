/*
 * Describes how an agent charges for paying violations: the agent's identity and phone, the toll
 * method and amount, and a day count. Order.getServiceCharge reads tollMethod and
 * tollAmountNumeric to compute the service charge for each payable violation.
 */
package com.sohu.auto.helper.modules.pay.entity;

import java.io.Serializable;

public class PayScheme implements Serializable {

	private int schemeId;
	/**
	 * Stays -1 until an agent is set.
	 */
	private int agentId = -1;
	private String agentName = "";
	private String mobilePhone = "";

	private int tollMethod = 1;// 1收费方式是固定的，2按比例收费
	/**
	 * Order's fee calculation reads tollAmountNumeric, not this field.
	 */
	private String tollAmount = "";// 收费内容
	/**
	 * Order parses this as a BigDecimal, so it must be a decimal number. Under method 1 it is the
	 * flat fee per payable violation; under method 2 it is the factor applied to each fine.
	 */
	private String tollAmountNumeric = "";
	private int numberOfDays;

	public int getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(int schemeId) {
		this.schemeId = schemeId;
	}

	public String getTollAmountNumeric() {
		return tollAmountNumeric;
	}

	public void setTollAmountNumeric(String tollAmountNumeric) {
		this.tollAmountNumeric = tollAmountNumeric;
	}

	public int getAgentId() {
		return agentId;
	}

	public void setAgentId(int agentId) {
		this.agentId = agentId;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public int getTollMethod() {
		return tollMethod;
	}

	public void setTollMethod(int tollMethod) {
		this.tollMethod = tollMethod;
	}

	public String getTollAmount() {
		return tollAmount;
	}

	public void setTollAmount(String tollAmount) {
		this.tollAmount = tollAmount;
	}

	public int getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(int numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

}
