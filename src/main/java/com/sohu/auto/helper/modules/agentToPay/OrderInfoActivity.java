/*
 * Shows one order taken from AppSession.getCurrentOrder(): its status header, amounts, contact and
 * invoice details, and the action its status allows (pay, cancel or refund). refreshOrderView runs
 * on each onResume; it picks a show method by order.getStatus() and then fills the fields shared
 * by all statuses. Statuses with a deadline post a countdown runnable and format the time left
 * with countdownText. Once the deadline passes, countdownText moves the order to a follow-up
 * status and redraws. Cancel and refund go to the server through RequestManager, with callbacks
 * that take this activity.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.storage.SecureStorage;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.MyPayStatusView;
import com.sohu.auto.helper.base.view.OrderInvioceInfoView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.agent.InvoiceOrder;
import com.sohu.auto.helper.protocol.agent.OrderCancelRequest;
import com.sohu.auto.helper.protocol.agent.OrderConfirmRequest;
import com.sohu.auto.helper.protocol.agent.OrderRefundRequest;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderInfoActivity extends BaseActivity {
	private MyPayStatusView statusView;
	private TextView orderIdText;
	private TextView orderTimeText;
	private TextView statusTitleText;
	private TextView hintText;
	private TextView amountText;
	private TextView discountText;
	private TextView couponText;
	private TextView totalText;
	private TextView nameText;
	private TextView phoneText;
	private TextView addressText;
	private TextView taxText;
	private TextView payStatusText;
	private TextView remarkText;
	private TextView extraText;
	private OrderInvioceInfoView invoiceView;
	private LinearLayout buttonsLayout;
	private LinearLayout actionsLayout;
	private LinearLayout refundLayout;
	private TextView payHintText;
	private Button actionButton;
	private TextView refundAmountText;

	/**
	 * refreshOrderView dereferences this without a check, so the current order must be set in
	 * AppSession before this screen opens.
	 */
	InvoiceOrder order;
	Handler handler = new OrderInfoHandler(this);
	/**
	 * Created once per activity and swapped onto actionButton by whichever show method matches the
	 * status.
	 */
	private View.OnClickListener payClickListener = new PayClickListener(OrderInfoActivity.this);
	private View.OnClickListener cancelClickListener = new CancelClickListener(OrderInfoActivity.this);
	private View.OnClickListener refundClickListener = new RefundClickListener(OrderInfoActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_order_detail_info);

		// Opening any order detail sets the noNeedShowFastPayTip flag to true in SecureStorage.
		SecureStorage.getInstance(this).putBoolean("noNeedShowFastPayTip", true);
		statusView = (MyPayStatusView) findViewById(R.id.status_view);
		orderIdText = (TextView) findViewById(R.id.order_id_view);
		orderTimeText = (TextView) findViewById(R.id.order_time_view);
		statusTitleText = (TextView) findViewById(R.id.title_view);
		hintText = (TextView) findViewById(R.id.hint_view);

		amountText = (TextView) findViewById(R.id.amount_view);
		discountText = (TextView) findViewById(R.id.coupon_discount_view);
		couponText = (TextView) findViewById(R.id.coupon_view);
		totalText = (TextView) findViewById(R.id.amount_total_view);

		nameText = (TextView) findViewById(R.id.name_view);
		phoneText = (TextView) findViewById(R.id.phone_view);
		addressText = (TextView) findViewById(R.id.address_view);

		taxText = (TextView) findViewById(R.id.tax_view);
		payStatusText = (TextView) findViewById(R.id.invoice_status_view);
		remarkText = (TextView) findViewById(R.id.invoice_remark_view);
		extraText = (TextView) findViewById(R.id.invoice_extra_view);
		invoiceView = (OrderInvioceInfoView) findViewById(R.id.order_invoice_info_view);
		buttonsLayout = (LinearLayout) findViewById(R.id.handles_layout);
		payHintText = (TextView) findViewById(R.id.pay_hint_view);
		actionButton = (Button) findViewById(R.id.action_button);
		actionsLayout = (LinearLayout) findViewById(R.id.actions_layout);
		refundLayout = (LinearLayout) findViewById(R.id.coupon_discount_layout);
		refundAmountText = (TextView) findViewById(R.id.refund_amount_view);
	
		order = AppSession.getCurrentOrder();
	}

	/**
	 * Title bar with only a back button, used for the end statuses -1, -2 and 5.
	 */
	protected void initTitleBarPlain() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.title_nav_bar);
        titleNavBarView.setTitle(getResString(R.string.title_order_detail));
        titleNavBarView.setLeftButton("", -1,
            new OrderInfoBackClickListener(OrderInfoActivity.this));
        titleNavBarView.setRightButton("", -1, null);
	}

	/**
	 * Title bar with a problem button on the right, used by statuses 1, 2, 3, 4, 6, 7 and 9.
	 */
	protected void initTitleBarAction() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.title_nav_bar);
        titleNavBarView.setTitle(getResString(R.string.title_order_detail));
        titleNavBarView.setLeftButton("", -1,
            new OrderInfoActionBackClickListener(OrderInfoActivity.this));
        titleNavBarView.setRightButton(getResString(R.string.btn_problem), -1,
            new OrderProblemClickListener(OrderInfoActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshOrderView();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	final void refreshOrderView() {
		// A status not listed here, such as 0 or 8, skips the status-specific part. Header, hint
		// and buttons then keep whatever the layout or an earlier call left, but the shared fields
		// below are still filled.
		switch (order.getStatus()) {
			case 1:
				showAwaitingPay();
				break;
			case -1:
				showCancelled();
				break;
			case -2:
				showClosed();
				break;
			case 2:
				showPaid();
				break;
			case 3:
				showProcessing();
				break;
			case 4:
				showCancelPending();
				break;
			case 6:
				showRefundRequested();
				break;
			case 7:
				showRefunded();
				break;
			case 9:
				showFinished();
				break;
			case 5:
				showDone();
				break;
		}
		orderIdText.setText(order.getOrderNumber());
		orderTimeText.setText(order.getCreateTime());
		// Amounts go through yuan_form after intValue(), so only whole units are shown; getTotal()
		// is passed to the format unchanged.
		amountText.setText(String.format(getString(R.string.yuan_form), order.getDetail().getAmount().intValue() + ""));
		discountText.setText(String.format(getString(R.string.yuan_form), order.getDiscount().intValue() + ""));
		// The coupon value is shown only when typeFlag or modeFlag is 1; otherwise the row reads
		// 0.
		if (order.getTypeFlag() == 1 || order.getModeFlag() == 1) 
			couponText.setText(String.format(getString(R.string.yuan_form), order.getCoupon().getValue().intValue() + ""));
		else 
			couponText.setText(String.format(getString(R.string.yuan_form), "0"));
		refundAmountText.setText(String.format(getString(R.string.yuan_form), order.getRefund().getAmount().intValue() + ""));
		totalText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
		nameText.setText(order.getDetail().getName());
		phoneText.setText(order.getDetail().getPhone());
		addressText.setText(order.getDetail().getAddress());
		taxText.setText(order.getDetail().getTax());
		payStatusText.setText(order.getPayStatusText(this));
		remarkText.setText(order.getRemark());
		invoiceView.bindOrderInfo(order, true);
		// The actions area is hidden only when both flags are 2.
		if ((order.getModeFlag() == 2 &&  order.getTypeFlag() == 2)) {
			actionsLayout.setVisibility(View.GONE);
		} else {
			actionsLayout.setVisibility(View.VISIBLE);
		}
		// The refund row appears only for a nonzero refund amount.
		if (order.getRefund().getAmount() != 0) {
			refundLayout.setVisibility(View.VISIBLE);
		} else {
			refundLayout.setVisibility(View.GONE);
		}
	}



	private void showAwaitingPay() {
		initTitleBarAction();
		statusView.setStatus(2);
		statusTitleText.setText(getString(R.string.pay_awaiting_payment));
		buttonsLayout.setVisibility(View.VISIBLE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
		actionButton.setOnClickListener(payClickListener);
		actionButton.setText(getString(R.string.btn_pay));
		String prefix = getString(R.string.pay_countdown_to_payment);
		// countdownText is evaluated after the buttons are set up. If the deadline has already
		// passed, its redraw to status -1 hides the buttons again.
		hintText.setText(String.format(prefix, countdownText()));
		hintText.postDelayed(new AwaitingPayCountdownRunnable(this), 1000);
	}

	private void showCancelled() {
		initTitleBarPlain();
		statusView.setStatus(2);
		statusTitleText.setText(getString(R.string.pay_order_closed));
		hintText.setVisibility(View.INVISIBLE);
		buttonsLayout.setVisibility(View.GONE);
	}

	/**
	 * Differs from showCancelled only in the icon passed to statusView (4 rather than 2).
	 */
	private void showClosed() {
		initTitleBarPlain();
		statusView.setStatus(4);
		statusTitleText.setText(getString(R.string.pay_order_closed));
		hintText.setVisibility(View.INVISIBLE);
		buttonsLayout.setVisibility(View.GONE);
	}


	/**
	 * Status 2: the hint shows the deadline as day and time through formatDeadline, and no buttons
	 * are shown.
	 */
	private void showPaid() {
		initTitleBarAction();
		statusView.setStatus(3);
		statusTitleText.setText(getString(R.string.pay_has_been_made));
		hintText.setVisibility(View.VISIBLE);
		String prefix = getString(R.string.order_detail_paid_hint);
		hintText.setText(String.format(prefix, formatDeadline()));
		buttonsLayout.setVisibility(View.GONE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
		// updates the status once the deadline has passed
		countdownText();
		hintText.postDelayed(new PaidCountdownRunnable(this), 1000);
	}

	/**
	 * Shows the same deadline hint as status 2 but starts no countdown, so status 3 never changes
	 * on this screen by itself.
	 */
	private void showProcessing() {
		initTitleBarAction();
		statusView.setStatus(3);
		statusTitleText.setText(getString(R.string.pay_in_processing));
		hintText.setVisibility(View.VISIBLE);
		String prefix = getString(R.string.order_detail_paid_hint);
		hintText.setText(String.format(prefix, formatDeadline()));
		buttonsLayout.setVisibility(View.GONE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
	}

	/**
	 * Status 4: the button confirms the cancel through cancelClickListener and the hint counts
	 * down; on expiry countdownText moves the order to 5.
	 */
	private void showCancelPending() {
		initTitleBarAction();
		statusView.setStatus(4);
		statusTitleText.setText(getString(R.string.pay_order_closing));
		buttonsLayout.setVisibility(View.VISIBLE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
		actionButton.setOnClickListener(cancelClickListener);
		actionButton.setText(getString(R.string.btn_still_cancel));
		hintText.setVisibility(View.VISIBLE);
		String prefix = getString(R.string.pay_countdown_to_payment);
		hintText.setText(String.format(prefix, countdownText()));
		hintText.postDelayed(new CancelPendingCountdownRunnable(this), 1000);
	}
	
	private void showDone() {
		initTitleBarPlain();
		statusView.setStatus(4);
		statusTitleText.setText(getString(R.string.pay_done));
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(getString(R.string.pay_done_hint));
		buttonsLayout.setVisibility(View.GONE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
	}

	/**
	 * Status 6: the button goes to refundClickListener; on expiry countdownText moves the order to
	 * -2.
	 */
	private void showRefundRequested() {
		initTitleBarAction();
		statusView.setStatus(4);
		statusTitleText.setText(getString(R.string.pay_order_refunding));
		buttonsLayout.setVisibility(View.VISIBLE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
		actionButton.setOnClickListener(refundClickListener);
		actionButton.setText(getString(R.string.btn_danger_refund));
		hintText.setVisibility(View.VISIBLE);
		String prefix = getString(R.string.pay_countdown_to_refund);
		hintText.setText(String.format(prefix, countdownText()));
		hintText.postDelayed(new RefundRequestedCountdownRunnable(this), 1000);
	}

	private void showRefunded() {
		initTitleBarAction();
		statusView.setStatus(3);
		statusTitleText.setText(getString(R.string.pay_order_refunded));
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(getString(R.string.pay_order_refunded_hint));
		buttonsLayout.setVisibility(View.GONE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
		actionButton.setOnClickListener(refundClickListener);
		actionButton.setText(getString(R.string.btn_danger_refund));
	}
	
	private void showFinished() {
		initTitleBarAction();
		statusView.setStatus(3);
		statusTitleText.setText(getString(R.string.pay_order_finished));
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(getString(R.string.pay_order_finished_hint));
		buttonsLayout.setVisibility(View.GONE);
		payHintText.setText(String.format(getString(R.string.yuan_form), order.getTotal()));
		actionButton.setOnClickListener(refundClickListener);
		actionButton.setText(getString(R.string.btn_danger_refund));
	}
	
	final void requestCancel() {
		// OrderCancelRequest carries only the order id; OrderCancelCallback receives this activity
		// and handles the reply.
		RequestManager.getInstance().send(new OrderCancelRequest(this, order.getOrderId()), 
				new OrderCancelCallback(this));
	}
	
	final void requestRefund() {
		// OrderRefundRequest carries only the order id; OrderRefundCallback receives this activity
		// and handles the reply.
		RequestManager.getInstance().send(new OrderRefundRequest(this, order.getOrderId()), 
				new OrderRefundCallback(this));
	}

	private void goBack(int resultCode) {
		IntentUtils.finishWithResult(this, RESULT_OK, null);
	}

	private void requestConfirm() {
		RequestManager.getInstance().sendWithErrorHandler(new OrderConfirmRequest(order.getOrderId()),
				new OrderConfirmCallback(this), null, null);
	}

	/**
	 * Returns the time left until order.getDeadline() as hours:minutes:seconds. It returns "" if
	 * the deadline is empty, cannot be parsed as yyyy-MM-dd HH:mm:ss, or has passed.
	 */
	private String countdownText() {
		String deadline = order.getDeadline();
		if (StringUtils.isEmpty(deadline))
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date deadlineDate = sdf.parse(deadline);
			long distance = deadlineDate.getTime() - System.currentTimeMillis();
			// Anything within one second of the deadline counts as passed. The statuses that call
			// this method (1, 2, 4 and 6) each move to a status whose show method does not call
			// it, so the redraw cannot loop back here.
			if (distance <= 1000) {
				// the deadline has passed: move the order on to its next status
				if (1 == order.getStatus()) {
					order.setStatus(-1);
				} else if (4 == order.getStatus()) {
					order.setStatus(5);
				} else if (6 == order.getStatus()) {
					order.setStatus(-2);
				} else if (2 == order.getStatus()) {
					order.setStatus(7);
				}
				refreshOrderView();
				return "";
			}

			// Days are folded into hours below. For example, 90061000 ms left gives days 1, hours
			// 1, minutes 1 and seconds 1, and the text "25:01:01".
			long days = distance / (1000 * 60 * 60 * 24);
			long hours = distance / (1000 * 60 * 60) - days * 24;
			long minutes = distance / (1000 * 60) - days * 24 * 60 - hours * 60;
			long seconds = distance / 1000 - days * 24 * 60 * 60 - hours * 60
					* 60 - minutes * 60;

			// Each part is padded to two digits; hours can run past two digits, as in 25 or 100.
			String hoursText = (hours + days * 24) + "";
			if (hoursText.length() == 1)
				hoursText = "0" + hoursText;
			String minutesText = minutes + "";
			if (minutesText.length() == 1)
				minutesText = "0" + minutesText;
			String secondsText = seconds + "";
			if (secondsText.length() == 1)
				secondsText = "0" + secondsText;
			return hoursText + ":" + minutesText + ":" + secondsText;
		} catch (ParseException e) {
		}
		return "";
	}

	/**
	 * Reformats the deadline as day of month, the 日 character, then HH:mm. It returns "" when the
	 * deadline is empty or cannot be parsed.
	 */
	private String formatDeadline() {
		String deadline = order.getDeadline();
		if (StringUtils.isEmpty(deadline))
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date deadlineDate = sdf.parse(deadline);
			return new SimpleDateFormat("dd日HH:mm").format(deadlineDate).toString();
		} catch (ParseException e) {
		}
		return "";
	}
}
