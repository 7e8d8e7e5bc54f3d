package com.sohu.auto.helper.service;

import java.util.TimerTask;

/** The AlertCarInsuranceReceiver's run a second after the alarm: the application's parts when the network is back, then the reminder. */
class InsuranceCheckTask extends TimerTask {

	private final AlertCarInsuranceReceiver receiver;

	InsuranceCheckTask(AlertCarInsuranceReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.checkNetwork();
		try {
			receiver.findCarAndNotify();
		} catch (java.text.ParseException e) {
			com.sohu.auto.debug.DebugLog.log("AlertCarInsuranceReceiver: " + e.getMessage());
		}
	}
}
