package com.sohu.auto.helper.service;

import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * A failed login or car list of the AlertCarCheckReceiver (or, through InsuranceErrorListener, of the
 * AlertCarInsuranceReceiver): logged, the application's parts retried once the network is back, and the
 * receiver's alarm set again for later.
 */
class CarCheckErrorListener implements IErrorListener {

	private final String receiverName;
	private final Runnable checkNetwork;
	private final Runnable setAlarmAgain;

	CarCheckErrorListener(AlertCarCheckReceiver receiver) {
		this("AlertCarCheckReceiver", receiver::checkNetwork, receiver::setAlarmAgain);
	}

	CarCheckErrorListener(String receiverName, Runnable checkNetwork, Runnable setAlarmAgain) {
		this.receiverName = receiverName;
		this.checkNetwork = checkNetwork;
		this.setAlarmAgain = setAlarmAgain;
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		DebugLog.log(receiverName + ": " + errorResponse.getErrorDesc());
		checkNetwork.run();
		setAlarmAgain.run();
	}
}
