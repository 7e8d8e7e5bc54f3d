package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.agent.OrderListRequest;
import com.sohu.auto.helper.protocol.pay.OrderListResponse;

/**
 * A page of the user's orders: the first page or a reload replaces the rows, a further page is added
 * below them; a refusal (STATUS 2: not signed in) goes to the list's result handling.
 */
public class OrderListSuccessCallback implements IResponseListener {

	private final OrderListActivity activity;
	private final int type;

	public OrderListSuccessCallback(OrderListActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		OrderListResponse answer = (OrderListResponse) response;
		if (answer.getStatus() != 0) {
			activity.handleResult(type, answer.getStatus());
			return;
		}
		if (activity.adapter == null) {
			activity.adapter = new OrderListAdapter(activity);
		}
		activity.adapter.addOrders(answer.getMyOrderList(), type != 2);
		OrderListRequest.pageAfter(activity.adapter.lastOrderId());
		activity.handleOrders(type, answer);
	}
}
