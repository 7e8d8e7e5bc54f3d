/*
 * Sends the typed complaint for the page's current order and routes the outcome to the page's
 * handler. The text is trimmed first, so whitespace alone counts as empty and only a toast is
 * shown. On acceptance the listener updates the order model in place (complaint state 1, complaint
 * status 0, content and time) before posting message 0, so the handler redraws from the updated
 * model. Any other answer, or a network error, posts message 1 carrying the text to show.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.protocol.pay.AgentComplainSubmitRequest;
import com.sohu.auto.helper.protocol.pay.AgentComplainSubmitResponse;
import com.sohu.auto.helper.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Submit of the complaint page: an empty complaint is refused; else it is sent about the current
 * order, and once the server has it the page shows it as under way (PayComplaintsHandler 0); the
 * server's refusal is shown (1).
 */
public class ComplaintSubmitClickListener implements View.OnClickListener {

	private final PayComplaintsActivity activity;

	public ComplaintSubmitClickListener(PayComplaintsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String content = activity.complaintEditText.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			Logger.show(activity, activity.getString(R.string.agentpay_complaint_empty));
			return;
		}
		ClientSession.getInstance().asynGetResponse(
				new AgentComplainSubmitRequest(activity.orderModel.getOrderId(), content), new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
							ControlRunnable currentThread) {
						AgentComplainSubmitResponse answer = (AgentComplainSubmitResponse) response;
						// Status 0 means the server took the complaint; any other value comes with
						// an error message.
						if (answer.getStatus() == 0) {
							activity.orderModel.setComplaintState(1);
							activity.orderModel.getComplaint().setStatus(0);
							activity.orderModel.getComplaint().setContent(content);
							// The time stored is the device clock when the answer arrives, not a
							// time from the server.
							activity.orderModel.getComplaint().setComplaintTime(
									new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							activity.handler.sendEmptyMessage(0);
						} else {
							activity.handler.sendMessage(activity.handler.obtainMessage(1, answer.getErrMsg()));
						}
					}
				}, new IErrorListener() {
					@Override
					public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
							ControlRunnable currentThread) {
						// A failed request shows the generic network-error text instead of a
						// message from the server.
						activity.handler.sendMessage(activity.handler.obtainMessage(1,
								activity.getString(R.string.toast_network_error)));
					}
				});
	}
}
