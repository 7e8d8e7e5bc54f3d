package com.sohu.auto.helper.modules.agentToPay;

/**
 * Title bar back of the company title editor.
 */
public class CompanyTitleListener extends OrderInfoBackClickListener {

	public CompanyTitleListener(EditerCompanyNameActivity activity) {
		super(activity);
	}
}
