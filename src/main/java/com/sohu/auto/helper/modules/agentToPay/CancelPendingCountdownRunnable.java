package com.sohu.auto.helper.modules.agentToPay;

/**
 * One second of the countdown of an order being cancelled (status 4): while the order stays so, the page is
 * redrawn, which shows the time left and posts the next second.
 */
public class CancelPendingCountdownRunnable extends AwaitingPayCountdownRunnable {

	public CancelPendingCountdownRunnable(OrderInfoActivity activity) {
		super(activity, 4);
	}
}
