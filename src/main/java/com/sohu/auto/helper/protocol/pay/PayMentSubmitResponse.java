package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import org.json.JSONObject;

/**
 * Answer to submitting a payment: with STATUS 0 it carries the parameters the Alipay order is
 * built from (partner, seller_id, out_trade_no, ... sign) under "alipay".
 */
public class PayMentSubmitResponse extends NewHelperBaseJSONResponse {

	private JSONObject aliPayInfo;

	@Override
	public void onResult(JSONObject jObject) {
		aliPayInfo = jObject.optJSONObject("alipay");
	}

	public JSONObject getAliPayInfo() {
		return aliPayInfo;
	}
}
