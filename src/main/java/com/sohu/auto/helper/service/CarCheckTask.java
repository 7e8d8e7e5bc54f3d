package com.sohu.auto.helper.service;

import java.util.TimerTask;

/**
 * The AlertCarCheckReceiver's run a second after the alarm (and, through InsuranceCheckTask, the
 * AlertCarInsuranceReceiver's): the application's parts when the network is back, then the reminder,
 * then the alarm's wake lock is released.
 */
class CarCheckTask extends TimerTask {

	private final Runnable checkNetwork;
	private final Runnable findCarAndNotify;
	private final Runnable releaseWakeLock;

	CarCheckTask(AlertCarCheckReceiver receiver) {
		this(receiver::checkNetwork, receiver::findCarAndNotify, () -> receiver.wakelock.release());
	}

	CarCheckTask(Runnable checkNetwork, Runnable findCarAndNotify, Runnable releaseWakeLock) {
		this.checkNetwork = checkNetwork;
		this.findCarAndNotify = findCarAndNotify;
		this.releaseWakeLock = releaseWakeLock;
	}

	@Override
	public void run() {
		checkNetwork.run();
		findCarAndNotify.run();
		releaseWakeLock.run();
	}
}
