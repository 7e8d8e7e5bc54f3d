package com.sohu.auto.helper.modules.individualManageModule;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * The garage could not be loaded: "no cars" (100005) empties the app's cars; other errors keep
 * them.
 */
class CarListErrorListener implements IErrorListener {

	private final IndividualManageMainActivity activity;

	CarListErrorListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentThread) {
		if (error != null && error.getErrorType() == 100005) {
			activity.app.cars.clear();
			activity.app.carList.clear();
			activity.autoApplication.sCarArrayList.clear();
		}
	}
}
