/*
 * Holds one payment method as an immutable value: the constructor sets the code, logo URL, name
 * and id once, and only getters read them back.
 */
package com.sohu.auto.helper.entitys.agentToPay;

import java.io.Serializable;

/** One way to pay an order, as the server lists it. */
public class PayType implements Serializable {

	private String methodCode;
	private String methodLogoUrl;
	private String methodName;
	private int methodId;

	/**
	 * Nothing is checked here, so null strings are stored and returned as given.
	 */
	public PayType(String methodCode, String methodLogoUrl, String methodName, int methodId) {
		this.methodCode = methodCode;
		this.methodLogoUrl = methodLogoUrl;
		this.methodName = methodName;
		this.methodId = methodId;
	}

	public String getMethodCode() {
		return methodCode;
	}

	public String getMethodLogoUrl() {
		return methodLogoUrl;
	}

	public String getMethodName() {
		return methodName;
	}

	public int getMethodId() {
		return methodId;
	}
}
