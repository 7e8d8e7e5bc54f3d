package com.sohu.auto.helper.service;

/**
 * The AlertCarInsuranceReceiver's run a second after the alarm, as CarCheckTask's; the reminder is looked for by
 * InsuranceNetworkRetryTask, which logs a date it can't read.
 */
class InsuranceCheckTask extends CarCheckTask {

	InsuranceCheckTask(AlertCarInsuranceReceiver receiver) {
		super(receiver::checkNetwork, new InsuranceNetworkRetryTask(receiver), () -> receiver.wakelock.release());
	}
}
