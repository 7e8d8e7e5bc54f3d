/*
 * Stores the response's restrictionResults on the app as they are, replacing whatever was there;
 * the matching error listener nulls the same field.
 */
package com.sohu.auto.helper.modules.individualManageModule;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.carbarn.LimitInfoResponse;

/**
 * The restrictions of the user's query city arrived: they become the app's restrictions.
 */
class ViolationResponseListener implements IResponseListener {

	private final IndividualManageMainActivity activity;

	ViolationResponseListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		// The cast assumes this listener only serves LimitInfoResponse requests; any other
		// response type throws ClassCastException.
		activity.app.restrictions = ((LimitInfoResponse) response).restrictionResults;
	}
}
