package com.sohu.auto.helper.service;

import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** A failed login or car list of the AlertCarCheckReceiver: logged, and the application's parts retried once the network is back. */
class CarCheckErrorListener implements IErrorListener {

	private final AlertCarCheckReceiver receiver;

	CarCheckErrorListener(AlertCarCheckReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		DebugLog.log("AlertCarCheckReceiver: " + errorResponse.getErrorDesc());
		receiver.checkNetwork();
	}
}
