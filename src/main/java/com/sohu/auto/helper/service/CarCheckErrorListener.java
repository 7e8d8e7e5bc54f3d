package com.sohu.auto.helper.service;

import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * A failed login or car list of the AlertCarCheckReceiver (or, through InsuranceErrorListener, of the
 * AlertCarInsuranceReceiver): logged, and the application's parts retried once the network is back.
 */
class CarCheckErrorListener implements IErrorListener {

	private final String receiverName;
	private final Runnable checkNetwork;

	CarCheckErrorListener(AlertCarCheckReceiver receiver) {
		this("AlertCarCheckReceiver", receiver::checkNetwork);
	}

	CarCheckErrorListener(String receiverName, Runnable checkNetwork) {
		this.receiverName = receiverName;
		this.checkNetwork = checkNetwork;
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		DebugLog.log(receiverName + ": " + errorResponse.getErrorDesc());
		checkNetwork.run();
	}
}
