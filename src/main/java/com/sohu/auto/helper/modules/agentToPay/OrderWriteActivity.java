/*
 * Lets the user review the order held in AppSession, edit its contact and invoice details, and
 * submit it. onCreate binds the views and listeners and reads the current order. onResume calls
 * refreshView every time, so edits made on the contact and invoice pages appear on return. The
 * invoice checkbox drives refreshPriceByInvoice, which shows or hides the invoice section and
 * stores the matching total on the order. submitOrder requires a contact name and address, records
 * a declined invoice, and sends a SubmitOrderRequest. gotoPayPage opens OrderPayActivity and
 * closes this page.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.common.net.RequestManager;
import com.sohu.auto.common.storage.SecureStorage;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.base.view.MyPayStatusView;
import com.sohu.auto.helper.base.view.OrderInvioceInfoView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entity.order.InvoiceInfo;
import com.sohu.auto.helper.entity.order.InvoiceOrder;
import com.sohu.auto.helper.entity.order.OrderProduct;
import com.sohu.auto.helper.net.request.SubmitOrderRequest;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * 填写订单资料
 * 
 */
public class OrderWriteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared through AppSession: the invoice choice, invoice flag and total set on this page are
	 * written into this object, and the submit request is built from it.
	 */
	InvoiceOrder orderModel;
	
	// *************************************** index header
	private MyPayStatusView payStatusView;
	private TextView orderNameText;
	private TextView orderTypeText;
	private TextView orderPriceText;
	private TextView orderCountText;
	private TextView orderDateText;
	private TextView contactText;
	private TextView addressText;
	private TextView invoiceHintText;
	private CheckBox invoiceCheckBox;
	// 发票信息
	private LinearLayout invoiceToggleLayout;
	private OrderInvioceInfoView invoiceInfoView;
	private TextView invoiceTitleText;
	// 费用详细
	private TextView totalPriceText;
	private TextView goodsPriceText;
	private TextView serviceFeeText;
	private TextView invoiceFeeText;
	// 下一步按钮
	private Button submitButton;
	private LinearLayout contactLayout;
	private LinearLayout invoiceLayout;
	private TextView invoiceAmountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Opening this page also stores a SecureStorage flag that turns off the fast pay tip.
		setContentView(R.layout.activity_order_write);
		// 不再显示快速支付提示
		SecureStorage.getInstance(this).putBoolean("noNeedShowFastPayTip", true);
		payStatusView = (MyPayStatusView) findViewById(R.id.statusView);
		orderNameText = (TextView) findViewById(R.id.textView_orderName);
		orderTypeText = (TextView) findViewById(R.id.textView_orderType);
		orderPriceText = (TextView) findViewById(R.id.textView_orderPrice);
		orderCountText = (TextView) findViewById(R.id.textView_mileage);
		orderDateText = (TextView) findViewById(R.id.textView_useDate);
		contactText = (TextView) findViewById(R.id.textView_contact);
		addressText = (TextView) findViewById(R.id.textView_address);
		invoiceHintText = (TextView) findViewById(R.id.textView_invoiceHint);
		invoiceCheckBox = (CheckBox) findViewById(R.id.checkBox_invoice);
		invoiceTitleText = (TextView) findViewById(R.id.textView_invoiceTitle);
		// 费用
		totalPriceText = (TextView) findViewById(R.id.textView_totalPrice);
		goodsPriceText = (TextView) findViewById(R.id.textView_writeGoodsPrice);
		serviceFeeText = (TextView) findViewById(R.id.textView_serviceFee);
		invoiceFeeText = (TextView) findViewById(R.id.textView_invoiceFee);
		submitButton = (Button) findViewById(R.id.button_submit);
		submitButton.setOnClickListener(this);
		contactLayout = (LinearLayout) findViewById(R.id.linearLayout_orderWrite_2_userInfo);
		invoiceToggleLayout = (LinearLayout) findViewById(R.id.linearLayout_invoiceToggle);
		invoiceInfoView = (OrderInvioceInfoView) findViewById(R.id.view_invoice);
		invoiceLayout = (LinearLayout) findViewById(R.id.linearLayout_invoiceAmount);
		invoiceAmountText = (TextView) findViewById(R.id.textView_invoiceAmount);
		invoiceToggleLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		invoiceCheckBox.setOnClickListener(this);
		initTitleBar();
		// Reading the order last in onCreate is enough, because refreshView, its first user, only
		// runs from onResume, which follows onCreate.
		orderModel = AppSession.getCurrentOrder();
	}

	protected void initTitleBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setTitle(getResString(R.string.order_write));
		// Only the left button gets a handler; the right button is cleared.
		titleNavBarView.setLeftButton("", -1, new OrderWriteBackClickListener(this));
		titleNavBarView.setRightButton(null, -1, null);
	}

	/**
	 * Rebuilds every field from orderModel. The checkbox is set from the order before
	 * refreshPriceByInvoice, because that method reads the checkbox and not the order.
	 */
	private void refreshView() {
		payStatusView.setStatus(1);
		OrderProduct orderInfo = orderModel.getProduct();
		// 代办项目数据
		orderNameText.setText(orderInfo.getName());
		orderTypeText.setText(orderInfo.getType());
		orderPriceText.setText(orderInfo.getUnitPrice());
		// Concatenating with an empty string prints the mileage fee's full BigDecimal text, unlike
		// the intValue used in the fee rows.
		orderCountText.setText(orderInfo.getMileageFee() + "");
		String dateText = String.format(getString(R.string.order_write_createdDate),
				orderModel.getCreatedDate());
		orderDateText.setText(dateText);
		// 联系人
		String contactTextString = "";
		if (!StringUtils.isEmpty(orderModel.getContactName())) {
			// Gender 1 selects the male contact pattern and every other value uses the female one.
			// An empty name leaves the contact line blank.
			contactTextString = orderModel.getContactGender() == 1 ? String.format(
					getString(R.string.order_info_contact_male), orderModel.getContactName())
					: String.format(getString(R.string.order_info_contact_female), orderModel.getContactName());
		}
		contactText.setText(contactTextString);
		// 联系地址
		addressText.setText(orderModel.getContactAddress());
		// 发票重要提示
		InvoiceInfo invoiceInfo = orderModel.getInvoiceInfo();
		String invoiceHintString = String.format(getString(R.string.order_invoice_hint),
				invoiceInfo.getFee());
		invoiceHintText.setText(invoiceHintString);
		// 是否开发票
		if (1 == orderModel.getInvoiceStatus() || 1 == orderModel.getInvoiceFlag()) {
			// 已选择发票
			invoiceCheckBox.setChecked(true);
		} else {
			invoiceCheckBox.setChecked(false);
		}
		// 根据发票选中状态刷新费用
		refreshPriceByInvoice();
		// 费用详细
		goodsPriceText.setText(String.format(getString(R.string.rmb_logo),
				String.valueOf(orderInfo.getMileageFee().intValue())));
		// goodsPriceText above gets the mileage fee. Here serviceFeeText gets the goods price and
		// invoiceAmountText the service charge amount, each truncated by intValue.
		serviceFeeText.setText(String.format(getString(R.string.rmb_logo),
				orderModel.getGoodsPrice().intValue()));
		invoiceAmountText.setText(String.format(getString(R.string.rmb_logo),
				orderModel.getServiceCharge().getAmount().intValue()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate redraws the page each time the user comes back
		// from EditerOrederUserActivity or DocumentsInvoiceActivity.
		refreshView();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// The submit button, contact row, invoice detail row and checkbox all land here and are
		// told apart by view id.
		switch (v.getId()) {
		case R.id.button_submit:
			// 提交订单
			submitOrder();
			break;
		case R.id.linearLayout_orderWrite_2_userInfo:
			IntentUtils.launch(this, EditerOrederUserActivity.class, Integer.valueOf(0), null);
			break;
		case R.id.linearLayout_invoiceToggle:
			// 详细发票资料
			IntentUtils.launch(this, DocumentsInvoiceActivity.class, Integer.valueOf(0), null);
			break;
		case R.id.checkBox_invoice:
			// A CheckBox flips its state before its click listener runs, so onInvoiceToggle reads
			// the new state.
			onInvoiceToggle();
			break;
		}
	}

	/**
	 * 点击发票
	 */
	private void onInvoiceToggle() {
		// 本地保存改变后的发票选择状态
		orderModel.setInvoiceChoice(invoiceCheckBox.isChecked() ? 1 : 2);// 1 选中发票, 2 不开票
		// If checked and the invoice info needs editing, the edit page opens instead, and prices
		// refresh through onResume on return.
		if (invoiceCheckBox.isChecked() && orderModel.getInvoiceInfo().needsEdit()) {
			// 进入编辑发票页面
			IntentUtils.launch(this, DocumentsInvoiceActivity.class, Integer.valueOf(0), null);
		} else {
			// The fees are recomputed at once when the box is unchecked, or when it is checked and
			// the invoice info needs no edit.
			refreshPriceByInvoice();
		}
	}

	/**
	 * 根据发票选中状态刷新费用
	 */
	private void refreshPriceByInvoice() {
		// The checkbox, not the order, chooses the branch, so callers must set the checkbox first.
		if (invoiceCheckBox.isChecked()) {
			// 选择开发票
			showInvoicePrice();
		} else {
			// 不开发票
			hideInvoicePrice();
		}
	}

	/**
	 * 显示发票信息及费用
	 */
	private void showInvoicePrice() {
		// The total is the mileage fee plus the goods price. It adds the service charge when that
		// is nonzero and the invoice status is 1, and the invoice fee when the invoice flag or
		// status is 1. Example: 100 + 20 + 5 + 10 = 135 at status 1. If the box is checked but
		// neither flag nor status is 1, the fee row shows the fee while the total leaves it out.
		BigDecimal totalPrice = new BigDecimal(0); // 订单总价
		// 发票信息
		invoiceInfoView.bindOrderInfo(orderModel, false);
		invoiceHintText.setVisibility(View.VISIBLE);
		invoiceToggleLayout.setVisibility(View.VISIBLE);
		invoiceTitleText.setText(getString(R.string.order_invoice_title_checked));
		// 发票费用
		invoiceFeeText.setText(String.format(getString(R.string.rmb_logo), orderModel.getInvoiceInfo().getFee()
				.intValue()));
		totalPrice = totalPrice.add(orderModel.getProduct().getMileageFee()).add(orderModel.getGoodsPrice());
		// 服务费
		if (orderModel.getServiceCharge().getAmount().intValue() != 0
				&& 1 == orderModel.getInvoiceStatus()) {
			invoiceLayout.setVisibility(View.VISIBLE);
			totalPrice = totalPrice.add(orderModel.getServiceCharge().getAmount());
		} else {
			// 不显示
			invoiceLayout.setVisibility(View.GONE);
		}
		// 计算发票费用
		if (orderModel.getInvoiceFlag() == 1 || orderModel.getInvoiceStatus() == 1) {
			totalPrice = totalPrice.add(orderModel.getInvoiceInfo().getFee());
		}
		// The exact sum is stored on the order; only the displayed text is truncated.
		orderModel.setTotalPrice(totalPrice);
		totalPriceText.setText(String.format(getString(R.string.rmb_logo),
				String.valueOf(totalPrice.intValue())));
	}

	/**
	 * 隐藏发票信息及费用
	 */
	private void hideInvoicePrice() {
		// Without an invoice the total is only the mileage fee plus the goods price, for example
		// 100 + 20 = 120. The service charge row is hidden and the invoice fee shows 0.
		BigDecimal totalPrice = new BigDecimal(0); // 订单总价
		invoiceHintText.setVisibility(View.GONE);
		invoiceToggleLayout.setVisibility(View.GONE);
		// 服务费
		invoiceLayout.setVisibility(View.GONE);
		invoiceTitleText.setText(getString(R.string.order_invoice_title));
		// 发票费用
		invoiceFeeText.setText(String.format(getString(R.string.rmb_logo), "0"));
		totalPrice = totalPrice.add(orderModel.getProduct().getMileageFee()).add(orderModel.getGoodsPrice());
		orderModel.setTotalPrice(totalPrice);
		totalPriceText.setText(String.format(getString(R.string.rmb_logo),
				String.valueOf(totalPrice.intValue())));
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// The name is checked before the address, so only the first missing field is reported, and
		// nothing is sent until both are present.
		if (StringUtils.isEmpty(orderModel.getContactName())) {
			Logger.show(this, getResString(R.string.order_noContactName));
		} else if (StringUtils.isEmpty(orderModel.getContactAddress())) {
			Logger.show(this, getResString(R.string.order_noContactAddress));
		} else {
			// A cleared checkbox sets both the invoice flag and the invoice choice to 2 before the
			// request is built from the order. A checked box leaves both values as already stored.
			if (!invoiceCheckBox.isChecked()) {
				// 不开发票
				orderModel.setInvoiceFlag(2);
				// 保存不开票
				orderModel.setInvoiceChoice(2);
			}
			SubmitOrderRequest task = new SubmitOrderRequest(orderModel);
			RequestManager.getInstance().add(task, new SubmitOrderListener(this));
		}
	}

	/**
	 * 进入支付页面
	 */
	final void gotoPayPage() {
		// This page is finished after the pay page is launched, so it does not stay on the back
		// stack.
		IntentUtils.launch(this, OrderPayActivity.class, Integer.valueOf(-1), null);
		finish();
	}
}
