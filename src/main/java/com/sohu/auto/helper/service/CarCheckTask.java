package com.sohu.auto.helper.service;

import java.util.TimerTask;

/** The AlertCarCheckReceiver's run a second after the alarm: the application's parts when the network is back, then the reminder. */
class CarCheckTask extends TimerTask {

	private final AlertCarCheckReceiver receiver;

	CarCheckTask(AlertCarCheckReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.checkNetwork();
		receiver.findCarAndNotify();
	}
}
