package com.sohu.auto.helper.service;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/**
 * After the AlertCarInsuranceReceiver's login: loads the user's cars into the application, then looks for the
 * reminded car again (only when the server gave cars, so an empty garage ends the run).
 */
class InsuranceLoginCallback implements IResponseListener {

	private final AlertCarInsuranceReceiver receiver;
	private final boolean flag;

	InsuranceLoginCallback(AlertCarInsuranceReceiver receiver, boolean flag) {
		this.receiver = receiver;
		this.flag = flag;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		receiver.app.loadCars(new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse cars, BaseHttpRequest carsRequest, ControlRunnable thread) {
				if (!receiver.app.carList.isEmpty()) {
					try {
						receiver.findCarAndNotify();
					} catch (java.text.ParseException e) {
						com.sohu.auto.debug.DebugLog.log("AlertCarInsuranceReceiver: " + e.getMessage());
					}
				}
			}
		}, new InsuranceErrorListener(receiver), false);
	}
}
