package com.sohu.auto.helper.modules.agentToPay;

/**
 * One second of the countdown of an order paid (status 2): while the order stays so, the page is
 * redrawn, which shows the time left and posts the next second.
 */
public class PaidCountdownRunnable implements Runnable {

	private final OrderInfoActivity activity;

	public PaidCountdownRunnable(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && activity.order.getStatus() == 2) {
			activity.refreshOrderView();
		}
	}
}
