package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

/**
 * The server's answer to the order placed on the order form: the order takes its id, number and
 * time, waits for payment, and the pay page opens; a refusal or a failed request is shown.
 */
public class SubmitOrderListener implements IResponseListener, IErrorListener {

	private final OrderWriteActivity activity;

	public SubmitOrderListener(OrderWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		NewHelperBaseJSONResponse answer = (NewHelperBaseJSONResponse) response;
		if (answer.getStatus() == 0) {
			JSONObject json = answer.getResultJSONObject();
			activity.orderModel.setOrderId(json.optInt("orderId"));
			activity.orderModel.setOrderNo(json.optString("orderNo"));
			activity.orderModel.setCreatedDate(json.optString("createdDate"));
			activity.orderModel.setPayStatus(1);
			activity.gotoPayPage();
		} else {
			Logger.show(activity, answer.getErrMsg());
		}
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		Logger.show(activity, activity.getString(R.string.toast_network_error));
	}
}
