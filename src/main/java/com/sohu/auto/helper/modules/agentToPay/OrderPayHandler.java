package com.sohu.auto.helper.modules.agentToPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The pay page's loading of the order's pay methods: 0 loaded (the list shows), 1 failed (the empty
 * state shows).
 */
public class OrderPayHandler extends Handler {

	private final OrderPayActivity activity;

	public OrderPayHandler(OrderPayActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.showOrderList();
		} else {
			activity.showEmptyState();
		}
	}
}
