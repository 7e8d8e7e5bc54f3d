/*
 * Reports a failed order list request to OrderListActivity.handleResult, passing the load type the
 * request was made for and -1 in place of a server status.
 */
package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * A load of the order list that found no server.
 */
public class OrderListFailureCallback implements IErrorListener {

	private final OrderListActivity activity;
	/**
	 * This is the load type the request was sent with, such as 1 for a reload or 2 for the next
	 * page from OrderListRefreshListener, and it is passed back unchanged.
	 */
	private final int type;

	public OrderListFailureCallback(OrderListActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.handleResult(type, -1);
	}
}
