package com.sohu.auto.helper.modules.agentToPay;

/**
 * The server's answer to the company named on the invoices: handled as EmailInfoSubmitCallback handles the mailing
 * address; only the form that closes differs.
 */
public class InvoiceInfoSubmitCallback extends EmailInfoSubmitCallback {

	public InvoiceInfoSubmitCallback(InvoiceInfoEditActivity activity) {
		super(activity, activity::goBack);
	}
}
