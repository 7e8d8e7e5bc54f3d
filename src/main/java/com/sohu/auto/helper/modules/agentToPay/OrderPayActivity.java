/*
 * Shows the payment page for the order held in AppSession and starts payment from it. onCreate
 * takes the current order and binds the list and empty-state views. loadOrderData then shows a
 * loading state and sends a PendingOrderRequest with a success and an error listener.
 * showOrderList and showEmptyState are the two outcomes the page can draw. The list header totals
 * the order's fees, and the rows list the order's payment types, which reach payByAlipay or
 * submitPayment through package listeners. goPaySuccess and goPayFailed open the result pages, and
 * back opens home and then OrderInfoActivity.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.common.net.RequestManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.MyPayStatusView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entity.order.InvoiceOrder;
import com.sohu.auto.helper.modules.agentToPay.tasks.PayOrderTask;
import com.sohu.auto.helper.net.request.PendingOrderRequest;
import com.sohu.auto.helper.net.request.SubmitPaymentRequest;
import com.sohu.auto.helper.utils.IntentUtils;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 前往支付页面
 * 
 */
public class OrderPayActivity extends BaseActivity {

	// 代办订单
	InvoiceOrder orderModel;

	// 支付的订单数据
	JSONObject orderJson;

	// 进度提示
	private ProgressDialog progressDialog = null;

	String pendingPayType = "";
	// 定义Handler对象
	Handler handler = new OrderPayHandler(this);

	/**
	 * 支付宝支付
	 * 
	 * @param payment
	 */
	final void payByAlipay(String payment) {
		// Without order data there is nothing to hand to the payment task, so the call is dropped
		// silently. orderJson is never assigned in this class, so something else in the package
		// must set it before a payment can start.
		if (orderJson == null) {
			// 没有加载订单数据
			return;
		}
		// Only the value "alipay_mobile" starts a PayOrderTask, which is handed orderJson and
		// payHandler. Any other value, including null, returns without effect.
		if ("alipay_mobile".equals(payment)) {
			// 手机端支付宝
			new PayOrderTask(orderJson, this, payHandler).execute();
		}
	}

	/**
	 * 提交支付类型
	 * 
	 * @param payment
	 *            支付类型
	 */
	final void submitPayment(final String payment) {
		// Sends the current order's id, the user id and the chosen payment type. The listener also
		// receives the same payment string.
		SubmitPaymentRequest task = new SubmitPaymentRequest(orderModel.getOrderId(), getUserId(), payment);
		RequestManager.getInstance().add(task, new SubmitPaymentListener(this, payment));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order comes from the shared session, not the intent. It must be read here because
		// showOrderList, fillHeaderData and submitPayment all dereference orderModel.
		orderModel = AppSession.getCurrentOrder();
		setContentView(R.layout.agent_order_pay);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		emptyLayout = (RelativeLayout) findViewById(R.id.relativeLayout_listViewEmpty);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_listViewEmpty);
		emptyText = (TextView) findViewById(R.id.textView_listViewEmpty);
		initTitleBar();
		// loadOrderData runs last because it touches listView, progressBar, emptyLayout and
		// emptyText, which are only assigned just above.
		loadOrderData();
	}

	protected void initTitleBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setTitle(getResString(R.string.order_pay));
		titleNavBarView.setLeftButton(null, -1, null);
		titleNavBarView.setRightButton(getResString(R.string.order_info), -1, new OrderInfoClickListener(this));
	}

	final void gotoOrderInfo() {
		IntentUtils.launchHome(this, RESULT_OK, null);
		Intent intent = new Intent();
		intent.setClass(this, OrderInfoActivity.class);
		startActivity(intent);

	}

	/**
	 * 加载订单数据
	 */
	private void loadOrderData() {
		// Loading state: the list is hidden and the empty area shows the spinner and the loading
		// text.
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(getString(R.string.order_loading));
		PendingOrderRequest task = new PendingOrderRequest();
		// Both listeners are given this activity. The request itself is built without any order
		// id.
		RequestManager.getInstance().addWithErrorListener(task, new PendingOrderListener(this),
				new PendingOrderErrorListener(this));

	}

	/**
	 * 显示订单列表
	 */
	final void showOrderList() {
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		// Header and footer are added before setAdapter, as older ListView versions require. Each
		// call adds another pair, so calling this twice would stack duplicate headers and footers.
		listView.addHeaderView(createHeaderView());
		listView.addFooterView(createFooterView());

		// A null payment list switches to the empty state after the header is already added. An
		// empty but non-null list still gets an adapter and shows only the header and footer.
		if (orderModel.getPaymentList() != null) {
			listView.setAdapter(new PayTypeAdapter(this, orderModel.getPaymentList()));
		} else {
			showEmptyState();
		}
	}

	/**
	 * 显示空白或错误状态
	 */
	final void showEmptyState() {
		// Unlike the loading state, the spinner is hidden here so only the empty message remains.
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(getString(R.string.order_empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// *************************************** 列表头部
	// ****************************************//
	// Header view
	private MyPayStatusView payStatusView;
	private TextView headerOrderNoText;
	private TextView headerDateText;
	private TextView headerTitleText;
	private TextView headerCountText;
	private TextView headerGoodsPriceText;
	private TextView headerFeeText;
	private LinearLayout headerServiceLayout;
	private TextView headerServiceText;
	private TextView headerTotalText;

	/**
	 * 创建列表头部
	 * 
	 * @return
	 */
	private View createHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_order_pay_2_header, null);
		payStatusView = (MyPayStatusView) view.findViewById(R.id.statusView);
		headerOrderNoText = (TextView) view.findViewById(R.id.textView_orderNo);
		headerDateText = (TextView) view.findViewById(R.id.textView_date);
		headerTitleText = (TextView) view.findViewById(R.id.textView_title);
		headerCountText = (TextView) view.findViewById(R.id.textView_count);
		headerGoodsPriceText = (TextView) view.findViewById(R.id.textView_goodsPrice);
		headerFeeText = (TextView) view.findViewById(R.id.textView_fee);
		headerServiceLayout = (LinearLayout) view.findViewById(R.id.linearLayout_service);
		headerServiceText = (TextView) view.findViewById(R.id.textView_service);
		headerTotalText = (TextView) view.findViewById(R.id.textView_total);
		// fillHeaderData writes into the fields assigned just above, so it must run after every
		// findViewById call.
		fillHeaderData();
		return view;
	}

	/**
	 * The total is the mileage fee plus the goods price. It also includes the invoice fee when the
	 * invoice flag or status is 1, and the service fee when the invoice status is 2. Example:
	 * mileage 100, goods 20, invoice flag 1 with fee 10, and status 2 with service fee 5 give 135.
	 * Amounts are shown through intValue, which drops the fraction, so 135.80 would display as
	 * 135.
	 */
	private void fillHeaderData() {
		BigDecimal totalPrice = new BigDecimal(0); // 总金额

		// The status view is fixed at step 2 here; the order writing page sets step 1.
		int payStatus = 2;
		payStatusView.setStatus(payStatus);
		headerOrderNoText.setText(orderModel.getOrderNo()); // 订单号
		headerDateText.setText(orderModel.getCreatedDate()); // 订单创建时间

		String title = getResString(R.string.order_pay_2_title);
		title = String.format(title, orderModel.getTitle());
		headerTitleText.setText(title); // 订单标题

		String countText = getString(R.string.rmb_logo);
		// The count row shows the product's mileage fee truncated to a whole number.
		countText = String.format(countText, String.valueOf(orderModel.getProduct().getMileageFee().intValue()));
		headerCountText.setText(countText);

		totalPrice = totalPrice.add(orderModel.getProduct().getMileageFee());

		String goodsPrice = getString(R.string.rmb_logo);
		goodsPrice = String.format(goodsPrice, String.valueOf(orderModel.getGoodsPrice().intValue()));
		headerGoodsPriceText.setText(goodsPrice);

		totalPrice = totalPrice.add(orderModel.getGoodsPrice());

		// When either field is 1, the invoice fee fills its row and joins the total. Otherwise the
		// row shows 0 and the total leaves the fee out.
		if (orderModel.getInvoiceFlag() == 1 || orderModel.getInvoiceStatus() == 1) {
			// 发票选中状态
			String invoiceText = getString(R.string.rmb_logo);
			invoiceText = String.format(invoiceText, orderModel.getInvoiceInfo().getFee().intValue());
			headerFeeText.setText(invoiceText);
			// 发票费用累计
			totalPrice = totalPrice.add(orderModel.getInvoiceInfo().getFee());
		} else {
			String invoiceText = getString(R.string.rmb_logo);
			invoiceText = String.format(invoiceText, "0");
			headerFeeText.setText(invoiceText);
		}

		// 服务费
		BigDecimal serviceFee = orderModel.getServiceCharge().getAmount();
		// With invoice status 2 the service fee counts toward the total and its row is shown.
		if (orderModel.getInvoiceStatus() == 2) {
			headerServiceLayout.setVisibility(View.VISIBLE);
			String serviceText = getString(R.string.rmb_logo);
			serviceText = String.format(serviceText, String.valueOf(serviceFee.intValue()));
			headerServiceText.setText(serviceText);
			// 服务费累计
			totalPrice = totalPrice.add(serviceFee);

		} else if (serviceFee.intValue() == 0) {
			// A zero service fee with any status other than 2 hides the row, though its text is
			// still filled in.
			headerServiceLayout.setVisibility(View.GONE);
			String serviceText = getString(R.string.rmb_logo);
			serviceText = String.format(serviceText, String.valueOf(serviceFee.intValue()));
			headerServiceText.setText(serviceText);
		} else {
			// A nonzero service fee with a status other than 2 is shown but not added to the
			// total. The total can then be less than the sum of the visible rows; for example,
			// rows of 100, 20, 0 and 5 give a total of 120.
			headerServiceLayout.setVisibility(View.VISIBLE);
			String serviceText = getString(R.string.rmb_logo);
			serviceText = String.format(serviceText, String.valueOf(serviceFee.intValue()));
			headerServiceText.setText(serviceText);
		}

		String totalPriceText = getString(R.string.rmb_logo);
		// The BigDecimal sum is exact; only the displayed text is truncated by intValue.
		totalPriceText = String.format(totalPriceText, String.valueOf(totalPrice.intValue()));
		headerTotalText.setText(totalPriceText);
	}

	/**
	 * 列表底部
	 */
	private View createFooterView() {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the list.
		return LayoutInflater.from(this).inflate(R.layout.item_order_pay_2_footer, null);
	}

	private TextView emptyText;
	private ProgressBar progressBar;
	private RelativeLayout emptyLayout;
	private ListView listView;

	/**
	 * Static entry point that lets other classes in the package reach the private loadImage.
	 */
	static void loadImageFor(OrderPayActivity activity, ImageView iconView, String url) {
		activity.loadImage(iconView, url);
	}

	// 加载列表图片
	private void loadImage(ImageView iconView, String url) {
		// Any exception here, including a failed cast of the application context, is printed and
		// swallowed. The list keeps drawing without the image.
		try {
			((AutoApplication) context.getApplicationContext()).getImageLoader().displayImage(iconView, url, "Maps",
					new OrderImageLoadingListener(this));
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	// *************************************** 监听 ****************************************//
	// 点击列表item
	private AdapterView.OnItemClickListener itemClickListener = new PayTypeItemClickListener(this);

	// 传给支付任务的Handler
	private Handler payHandler = new PayResultHandler(this);

	/**
	 * 支付成功
	 */
	final void goPaySuccess() {
		// Marks the shared session order as paid (status 2) before opening the success page.
		orderModel.setPayStatus(2);
		IntentUtils.launch(this, PaySuccessedActivity.class, Integer.valueOf(-1), null);
	}

	/**
	 * 支付失败
	 */
	final void goPayFailed(String errorCode) {
		// The error code goes under the key "status", which PayFailledActivity reads to choose its
		// message.
		Bundle bundle = new Bundle();
		bundle.putString("status", errorCode);
		IntentUtils.launch(this, PayFailledActivity.class, Integer.valueOf(-1), bundle);
	}

	// ***************************************
	// 点击后退键********************************************//
	@Override
	public void onBackPressed() {
		// The default back handling runs first. gotoOrderInfo then launches the home screen and
		// starts OrderInfoActivity on top of it.
		super.onBackPressed();
		gotoOrderInfo();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
