package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.pay.OrderPayListResponse;

/**
 * The pay methods of the order waiting for payment: kept with the order, and the pay page lists them
 * (OrderPayHandler 0); a refusal shows the empty state (1).
 */
public class PendingOrderListener implements IResponseListener {

	private final OrderPayActivity activity;

	public PendingOrderListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		OrderPayListResponse answer = (OrderPayListResponse) response;
		if (answer.getStatus() == 0) {
			activity.orderModel.setPaymentList(answer.getMyList());
			activity.handler.sendEmptyMessage(0);
		} else {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
