package com.sohu.auto.helper.modules.agentToPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * The answer about the paid order: 0 it is known (its details open), 1 it is not (the reason is
 * shown).
 */
public class PaySuccessedHandler extends Handler {

	private final PaySuccessedActivity activity;

	public PaySuccessedHandler(PaySuccessedActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			IntentUtils.launch(activity, OrderInfoActivity.class, Integer.valueOf(0), null);
		} else {
			Logger.show(activity, (String) msg.obj);
		}
	}
}
