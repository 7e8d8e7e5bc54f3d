/*
 * Carries an int type for a violation payment order, with constants 1 for submit and 2 for close;
 * the constructor accepts any int.
 */
package com.sohu.auto.helpernew.event;

/**
 * 违章代缴事件
 *
 */
public class PayViolationEvent {

	public static final int PAY_ORDER_SUBMIT = 1;
	public static final int PAY_ORDER_CLOSE = 2;

	public int type;

	public PayViolationEvent(int type) {
		this.type = type;
	}
}
