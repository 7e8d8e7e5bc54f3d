package com.sohu.auto.helper.modules.agentToPay;

/**
 * One second of the countdown of an order with a refund asked for (status 6): while the order stays so, the page is
 * redrawn, which shows the time left and posts the next second.
 */
public class RefundRequestedCountdownRunnable extends AwaitingPayCountdownRunnable {

	public RefundRequestedCountdownRunnable(OrderInfoActivity activity) {
		super(activity, 6);
	}
}
