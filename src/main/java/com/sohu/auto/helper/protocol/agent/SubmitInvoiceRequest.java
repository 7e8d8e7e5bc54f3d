package com.sohu.auto.helper.protocol.agent;

import android.content.Context;

import com.sohu.auto.helper.net.request.SubmitOrderRequest;

/**
 * Sends the company the user's invoices are made out to; the answer is STATUS and ERRMSG.
 */
public class SubmitInvoiceRequest extends SubmitOrderRequest {

	public SubmitInvoiceRequest(Context context, String companyName) {
		super("/invoice/title.at");
		put("companyName", companyName);
	}
}
