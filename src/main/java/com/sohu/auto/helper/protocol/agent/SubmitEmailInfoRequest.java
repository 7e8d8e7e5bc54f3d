package com.sohu.auto.helper.protocol.agent;

import android.content.Context;

import com.sohu.auto.helper.model.invoice.EmailInfo;
import com.sohu.auto.helper.net.request.SubmitOrderRequest;

/**
 * Sends where the user's invoices are mailed (receiver, region, street, postal code, phone); the
 * answer is STATUS and ERRMSG.
 */
public class SubmitEmailInfoRequest extends SubmitOrderRequest {

	public SubmitEmailInfoRequest(Context context, EmailInfo emailInfo) {
		super("/invoice/address.at");
		put("name", emailInfo.getName());
		put("provinces", emailInfo.getProvinces());
		put("cityName", emailInfo.getCityName());
		put("cityCode", emailInfo.getCityCode());
		put("number", emailInfo.getNumber());
		put("code", emailInfo.getCode());
		put("phone", emailInfo.getPhone());
	}
}
