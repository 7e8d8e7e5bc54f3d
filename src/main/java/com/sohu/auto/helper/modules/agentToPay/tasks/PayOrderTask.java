package com.sohu.auto.helper.modules.agentToPay.tasks;

import android.app.Activity;
import android.os.Handler;

import com.sohu.auto.helper.modules.pay.patType.AsyncAlipay;

/**
 * Pays an agent order with the Alipay client: AsyncAlipay under the name the order screens use. The
 * outcome reaches the handler as message 1 (paid), 2 (cancelled) or 3 (failed, with the status).
 */
public class PayOrderTask extends AsyncAlipay {

	public PayOrderTask(org.json.JSONObject orderJson, Activity activity, Handler handler) {
		super(orderJson, activity, handler);
	}
}
