package com.sohu.auto.helper.modules.agentToPay;

/**
 * One second of the countdown of an order awaiting payment (status 1): while the order stays so, the page is
 * redrawn, which shows the time left and posts the next second. The countdowns of the other statuses extend it
 * with their status.
 */
public class AwaitingPayCountdownRunnable implements Runnable {

	private final OrderInfoActivity activity;
	private final int status;

	public AwaitingPayCountdownRunnable(OrderInfoActivity activity) {
		this(activity, 1);
	}

	AwaitingPayCountdownRunnable(OrderInfoActivity activity, int status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && activity.order.getStatus() == status) {
			activity.refreshOrderView();
		}
	}
}
