package com.sohu.auto.helper.modules.agentToPay;

/**
 * One second of the countdown of an order awaiting payment (status 1): while the order stays so, the page is
 * redrawn, which shows the time left and posts the next second.
 */
public class AwaitingPayCountdownRunnable implements Runnable {

	private final OrderInfoActivity activity;

	public AwaitingPayCountdownRunnable(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && activity.order.getStatus() == 1) {
			activity.refreshOrderView();
		}
	}
}
