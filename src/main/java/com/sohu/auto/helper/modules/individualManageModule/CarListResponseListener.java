/*
 * Replaces the app's car list with the response's cars, each wrapped as a CarInfo, raises
 * carsChanged, and then calls carsLoaded. Subclasses on other screens override carsLoaded to react
 * in their own way.
 */
package com.sohu.auto.helper.modules.individualManageModule;

import android.os.Handler;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;

/**
 * The garage arrived: its cars become the app's cars (handler message 1 queries their
 * violations; other screens go on in {@link #carsLoaded()}).
 */
public class CarListResponseListener implements IResponseListener {

	private final BaseActivity activity;
	private final Handler handler;

	CarListResponseListener(IndividualManageMainActivity activity) {
		this.activity = activity;
		this.handler = activity.handler;
	}

	/**
	 * For subclasses only: handler is null here, so they have to override carsLoaded or it would
	 * throw.
	 */
	protected CarListResponseListener(BaseActivity activity) {
		this.activity = activity;
		this.handler = null;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		AppState app = activity.app;
		// The list is cleared first, so cars no longer in the garage disappear; an empty response
		// leaves the app with no cars at all.
		app.cars.clear();
		for (Car car : ((ListCarResponse) response).carList) {
			app.cars.add(new CarInfo(car));
		}
		app.carsChanged = true;
		carsLoaded();
	}

	protected void carsLoaded() {
		handler.sendEmptyMessage(1);
	}
}
