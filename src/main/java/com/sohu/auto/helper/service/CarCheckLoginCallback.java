package com.sohu.auto.helper.service;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;

/**
 * After the AlertCarCheckReceiver's login (or, through InsuranceLoginCallback, the AlertCarInsuranceReceiver's):
 * loads the user's cars into the application, then looks for the reminded car again (only when the server gave
 * cars, so an empty garage ends the run).
 */
class CarCheckLoginCallback implements IResponseListener {

	private final AutoApplication app;
	private final Runnable findCarAndNotify;
	private final IErrorListener errorListener;
	private final boolean flag;

	CarCheckLoginCallback(AlertCarCheckReceiver receiver, boolean flag) {
		this(receiver.app, receiver::findCarAndNotify, new CarCheckErrorListener(receiver), flag);
	}

	CarCheckLoginCallback(AutoApplication app, Runnable findCarAndNotify, IErrorListener errorListener, boolean flag) {
		this.app = app;
		this.findCarAndNotify = findCarAndNotify;
		this.errorListener = errorListener;
		this.flag = flag;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		app.loadCars(new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse cars, BaseHttpRequest carsRequest, ControlRunnable thread) {
				if (!app.carList.isEmpty()) {
					findCarAndNotify.run();
				}
			}
		}, errorListener, false);
	}
}
