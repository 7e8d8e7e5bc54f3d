package com.sohu.auto.helper.modules.agentToPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.auto.helper.base.util.Logger;

/**
 * The order details' answers: 0 the order changed (the page is redrawn), 1 the server refused or
 * could not be reached (the reason is shown).
 */
public class OrderInfoHandler extends Handler {

	private final OrderInfoActivity activity;

	public OrderInfoHandler(OrderInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.refreshOrderView();
		} else {
			Logger.show(activity, (String) msg.obj);
		}
	}
}
