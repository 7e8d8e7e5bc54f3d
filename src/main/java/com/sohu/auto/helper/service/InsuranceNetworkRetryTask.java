package com.sohu.auto.helper.service;

/** Runs once the device is located again after the network came back: the reminded car is looked for again. */
class InsuranceNetworkRetryTask implements Runnable {

	private final AlertCarInsuranceReceiver receiver;

	InsuranceNetworkRetryTask(AlertCarInsuranceReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try {
			receiver.findCarAndNotify();
		} catch (java.text.ParseException e) {
			com.sohu.auto.debug.DebugLog.log("AlertCarInsuranceReceiver: " + e.getMessage());
		}
	}
}
