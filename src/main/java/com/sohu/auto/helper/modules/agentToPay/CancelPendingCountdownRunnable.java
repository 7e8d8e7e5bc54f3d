package com.sohu.auto.helper.modules.agentToPay;

/**
 * One second of the countdown of an order being cancelled (status 4): while the order stays so, the page is
 * redrawn, which shows the time left and posts the next second.
 */
public class CancelPendingCountdownRunnable implements Runnable {

	private final OrderInfoActivity activity;

	public CancelPendingCountdownRunnable(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && activity.order.getStatus() == 4) {
			activity.refreshOrderView();
		}
	}
}
