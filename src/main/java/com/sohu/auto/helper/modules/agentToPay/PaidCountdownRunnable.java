package com.sohu.auto.helper.modules.agentToPay;

/**
 * One second of the countdown of an order paid (status 2): while the order stays so, the page is
 * redrawn, which shows the time left and posts the next second.
 */
public class PaidCountdownRunnable extends AwaitingPayCountdownRunnable {

	public PaidCountdownRunnable(OrderInfoActivity activity) {
		super(activity, 2);
	}
}
