/*
 * Accepts any reply body: extractBody reads no fields and always reports success.
 */
package com.sohu.auto.helper.protocol.coupon;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

public class GetCouponCallBackResponse extends BaseJSONRsponse {

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		return true;
	}

}
