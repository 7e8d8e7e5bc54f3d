package com.sohu.auto.helper.modules.agentToPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hears the outcome of PayOrderTask: 1 paid, 2 cancelled by the user, 3 failed with the client's
 * status.
 */
public class PayResultHandler extends Handler {

	private final OrderPayActivity activity;

	public PayResultHandler(OrderPayActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.goPaySuccess();
			break;
		case 2:
			activity.goPayFailed("6001");
			break;
		case 3:
			activity.goPayFailed((String) msg.obj);
			break;
		}
	}
}
