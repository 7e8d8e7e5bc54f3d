package com.sohu.auto.helper.service;

/** Runs once the device is located again after the network came back: the reminded car is looked for again. */
class NetworkRetryTask implements Runnable {

	private final AlertCarCheckReceiver receiver;

	NetworkRetryTask(AlertCarCheckReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.findCarAndNotify();
	}
}
