package com.sohu.auto.helper.modules.agentToPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.auto.helper.base.util.Logger;

/**
 * The complaint page's answers: 0 the complaint was taken (the page is redrawn), 1 it was not (the
 * reason is shown).
 */
public class PayComplaintsHandler extends Handler {

	private final PayComplaintsActivity activity;

	public PayComplaintsHandler(PayComplaintsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.refreshView();
		} else {
			Logger.show(activity, (String) msg.obj);
		}
	}
}
