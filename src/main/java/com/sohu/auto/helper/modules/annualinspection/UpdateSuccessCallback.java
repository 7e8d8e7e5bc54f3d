package com.sohu.auto.helper.modules.annualinspection;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;

/** The server kept the reminder: the screen saves it on the car and closes (on its handler). */
public class UpdateSuccessCallback implements IResponseListener {

	private final AnnInsSettingActivity activity;

	public UpdateSuccessCallback(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.handler.sendEmptyMessage(SettingHandlerCallback.SAVED);
	}
}
