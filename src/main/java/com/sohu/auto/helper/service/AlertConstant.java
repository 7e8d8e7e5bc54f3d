/*
 * Holds shared intent keys and request codes; AlarmPushPeccancy uses ONE_TIME as the extra key on
 * its alarm intent.
 */
package com.sohu.auto.helper.service;

public class AlertConstant {

	public static final String ONE_TIME = "onetime";

	public static final int MESSAGE_REQUEST_CODE = 0;
	public static final int LIMIT_REQUEST_CODE = 1;

	public static final String CAR_CHECK = "carcheck";
	public static final String CAR_INSURANCE = "carinsurance";
}
