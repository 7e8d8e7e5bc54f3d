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

/**
 * The server's answer to the payment handed to a pay method: what the pay client is to be given,
 * which then goes to it; a refusal or a failed request is shown.
 */
public class SubmitPaymentListener implements IResponseListener, IErrorListener {

	private final OrderPayActivity activity;
	private final String payment;

	public SubmitPaymentListener(OrderPayActivity activity, String payment) {
		this.activity = activity;
		this.payment = payment;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		NewHelperBaseJSONResponse answer = (NewHelperBaseJSONResponse) response;
		if (answer.getStatus() == 0) {
			activity.orderJson = answer.getResultJSONObject().optJSONObject("order");
			activity.payByAlipay(payment);
		} else {
			Logger.show(activity, answer.getErrMsg());
		}
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		Logger.show(activity, activity.getString(R.string.toast_network_error));
	}
}
