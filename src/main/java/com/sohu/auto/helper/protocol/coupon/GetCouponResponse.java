/*
 * Copies the seven text fields of the body's INFO object into the coupon field and always reports
 * success.
 */
package com.sohu.auto.helper.protocol.coupon;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Coupon;

import org.json.JSONObject;

public class GetCouponResponse extends BaseJSONRsponse {

	public Coupon coupon = new Coupon();
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONObject jsonObject = bodyElement.optJSONObject("INFO");
		// A missing INFO is treated as an empty object, so optString sets every coupon field to an
		// empty string.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		coupon.title = jsonObject.optString("title");
		coupon.image = jsonObject.optString("image");
		coupon.wx = jsonObject.optString("wx");
		coupon.url = jsonObject.optString("url");
		coupon.role = jsonObject.optString("role");
		coupon.note = jsonObject.optString("note");
		coupon.wb = jsonObject.optString("wb");
		return true;
	}

}
