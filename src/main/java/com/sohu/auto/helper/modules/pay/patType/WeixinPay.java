/*
 * Wraps the WeChat SDK. The constructor creates an IWXAPI for the given app id, and execute copies
 * the payment fields from the JSON into a PayReq and sends it.
 */
package com.sohu.auto.helper.modules.pay.patType;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeixinPay {
	private Activity myActivity;
	private JSONObject payInfo;
	private IWXAPI api;

	public WeixinPay(Activity myActivity, String APP_ID, JSONObject payInfo) {
		super();
		this.myActivity = myActivity;
		this.payInfo = payInfo;
		api = WXAPIFactory.createWXAPI(myActivity, APP_ID, false);
	}

	public void execute() {
		// With no JSON nothing is sent; optString gives an empty string for each missing key.
		if (payInfo != null) {
			PayReq request = new PayReq();
			request.appId = payInfo.optString("appId");
			request.partnerId = payInfo.optString("partnerId");
			request.prepayId = payInfo.optString("prepayId");
			request.packageValue = payInfo.optString("packageValue");
			request.nonceStr = payInfo.optString("nonceStr");
			request.timeStamp = payInfo.optString("timeStamp");
			request.sign = payInfo.optString("sign");
			api.sendReq(request);
		}

	}

}
