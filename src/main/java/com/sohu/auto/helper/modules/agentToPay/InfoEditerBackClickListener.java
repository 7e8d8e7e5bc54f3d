package com.sohu.auto.helper.modules.agentToPay;

/**
 * Title bar back of the field editor: leaves as the back key does, without a result.
 */
public class InfoEditerBackClickListener extends OrderInfoBackClickListener {

	public InfoEditerBackClickListener(InfoEditerActivity activity) {
		super(activity);
	}
}
