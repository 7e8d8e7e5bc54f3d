package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

/**
 * The server's answer to a change of the order shown (cancelling; refunding and confirming the same
 * way): the order takes the status and deadline it gives and is redrawn (OrderInfoHandler 0); a
 * refusal or a failed request is shown (1).
 */
public class OrderCancelCallback implements IResponseListener, IErrorListener {

	private final OrderInfoActivity activity;

	public OrderCancelCallback(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		NewHelperBaseJSONResponse answer = (NewHelperBaseJSONResponse) response;
		if (answer.getStatus() == 0) {
			JSONObject json = answer.getResultJSONObject();
			activity.order.setStatus(json.optInt("orderStatus", activity.order.getStatus()));
			if (json.has("expiresTime")) {
				activity.order.setExpiresTime(json.optString("expiresTime"));
			}
			activity.handler.sendEmptyMessage(0);
		} else {
			activity.handler.sendMessage(activity.handler.obtainMessage(1, answer.getErrMsg()));
		}
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.handler.sendMessage(activity.handler.obtainMessage(1, activity.getString(R.string.toast_network_error)));
	}
}
