package com.sohu.auto.helper.modules.login;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;

/**
 * The user's garage arrived: its cars become the app's cars and the home screen opens.
 */
class FetchConfigSuccessCallback implements IResponseListener {

	private final LoginActivity activity;

	FetchConfigSuccessCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		AppState app = activity.AppState;
		app.cars.clear();
		app.carList.clear();
		activity.autoApplication.sCarArrayList.clear();
		for (Car car : ((ListCarResponse) response).carList) {
			CarInfo info = new CarInfo(car);
			app.cars.add(info);
			app.carList.add(info);
			activity.autoApplication.sCarArrayList.add(info);
		}
		app.carsChanged = true;
		activity.goToHome();
	}
}
