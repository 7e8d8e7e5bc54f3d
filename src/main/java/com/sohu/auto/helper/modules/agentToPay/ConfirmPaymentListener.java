/*
 * Applies the server's check of the current order once payment returns, and hands the outcome to
 * the pay-success page's handler. On status 0 the session order takes the returned status (unless
 * it is -1) and the returned deadline, then message 0 is posted. Any other status, or a request
 * that never reached the server, posts message 1 with the text to show. Both callbacks only post
 * messages and leave all view work to the handler.
 */
package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.agent.InvoiceOrder;
import com.sohu.auto.helper.protocol.pay.GetExpiresTimeResponse;

/**
 * What the server says of the order after the pay client came back: the order takes that status
 * and deadline (PaySuccessedHandler 0); a refusal or a failed request is shown (1).
 */
public class ConfirmPaymentListener implements IResponseListener, IErrorListener {

	private final PaySuccessedActivity activity;

	public ConfirmPaymentListener(PaySuccessedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		GetExpiresTimeResponse answer = (GetExpiresTimeResponse) response;
		if (answer.getStatus() == 0) {
			InvoiceOrder order = AppSession.getCurrentOrder();
			// An order status of -1 is not applied, so the order keeps the status it had; the
			// deadline on the next line is replaced in every success case.
			if (answer.getOrderStatus() != -1) {
				order.setStatus(answer.getOrderStatus());
			}
			order.setExpiresTime(answer.getExpiresTime());
			activity.handler.sendEmptyMessage(0);
		} else {
			// The server's message travels in msg.obj, so the handler receives it as a String.
			activity.handler.sendMessage(activity.handler.obtainMessage(1, answer.getErrMsg()));
		}
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		// A network failure posts the same message code as a refusal, with a fixed network-error
		// text in place of the server's.
		activity.handler.sendMessage(activity.handler.obtainMessage(1, activity.getString(R.string.toast_network_error)));
	}
}
