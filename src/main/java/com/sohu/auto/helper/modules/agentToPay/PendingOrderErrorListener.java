package com.sohu.auto.helper.modules.agentToPay;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * The pay methods could not be loaded: the pay page shows its empty state (OrderPayHandler 1).
 */
public class PendingOrderErrorListener implements IErrorListener {

	private final OrderPayActivity activity;

	public PendingOrderErrorListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.handler.sendEmptyMessage(1);
	}
}
