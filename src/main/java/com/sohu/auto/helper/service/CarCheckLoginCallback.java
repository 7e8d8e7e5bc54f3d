package com.sohu.auto.helper.service;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/**
 * After the AlertCarCheckReceiver's login: loads the user's cars into the application, then looks for the
 * reminded car again (only when the server gave cars, so an empty garage ends the run).
 */
class CarCheckLoginCallback implements IResponseListener {

	private final AlertCarCheckReceiver receiver;
	private final boolean flag;

	CarCheckLoginCallback(AlertCarCheckReceiver receiver, boolean flag) {
		this.receiver = receiver;
		this.flag = flag;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		receiver.app.loadCars(new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse cars, BaseHttpRequest carsRequest, ControlRunnable thread) {
				if (!receiver.app.carList.isEmpty()) {
					receiver.findCarAndNotify();
				}
			}
		}, new CarCheckErrorListener(receiver), false);
	}
}
