package com.sohu.auto.helper.service;

import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** A failed login or car list of the AlertCarInsuranceReceiver: logged, and the application's parts retried once the network is back. */
class InsuranceErrorListener implements IErrorListener {

	private final AlertCarInsuranceReceiver receiver;

	InsuranceErrorListener(AlertCarInsuranceReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		DebugLog.log("AlertCarInsuranceReceiver: " + errorResponse.getErrorDesc());
		receiver.checkNetwork();
	}
}
