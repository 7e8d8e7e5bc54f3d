package com.sohu.auto.helper.service;

/**
 * After the AlertCarInsuranceReceiver's login, as CarCheckLoginCallback; the reminder is looked for by
 * InsuranceNetworkRetryTask, which logs a date it can't read.
 */
class InsuranceLoginCallback extends CarCheckLoginCallback {

	InsuranceLoginCallback(AlertCarInsuranceReceiver receiver, boolean flag) {
		super(receiver.app, new InsuranceNetworkRetryTask(receiver), new InsuranceErrorListener(receiver), flag);
	}
}
