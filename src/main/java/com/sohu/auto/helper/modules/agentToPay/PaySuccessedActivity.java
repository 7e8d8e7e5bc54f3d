/*
 * Confirms a completed payment and sends the user onward. Both buttons first mark the session
 * order as paid (status 2). View order sends a ConfirmPaymentRequest with the order id to a
 * ConfirmPaymentListener. Home closes a fixed list of earlier pages by class name and then
 * launches the home screen, and back does the same.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.common.net.RequestManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entity.order.InvoiceOrder;
import com.sohu.auto.helper.net.request.ConfirmPaymentRequest;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付结果：支付成功
 * 
 */
public class PaySuccessedActivity extends BaseActivity implements View.OnClickListener {

	private Button viewOrderButton;
	private Button homeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_successed);
		viewOrderButton = (Button) findViewById(R.id.button_order_pay_succ_view);
		homeButton = (Button) findViewById(R.id.button_order_pay_succ_home);
		viewOrderButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		initTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void initTitleBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setTitle(getResString(R.string.order_pay_result));
		titleNavBarView.setLeftButton(null, -1, null);
		titleNavBarView.setRightButton(null, -1, null);
	}

	/**
	 * 提交确认支付
	 */
	private void confirmOrder() {
		// The order is read from AppSession at click time instead of being kept in a field.
		InvoiceOrder orderModel = AppSession.getCurrentOrder();
		// 保存为已支付
		orderModel.setPayStatus(2);
		// The local status changes before the request is sent; only the order id goes to the
		// server.
		ConfirmPaymentRequest task = new ConfirmPaymentRequest(orderModel.getOrderId());
		RequestManager.getInstance().add(task, new ConfirmPaymentListener(this));
	}

	private void goHome() {
		// 本地保存为已支付
		InvoiceOrder orderModel = AppSession.getCurrentOrder();
		orderModel.setPayStatus(2);
		// The activities to close are named by fully qualified class name. A page joining this
		// flow has to be added here to be closed before home is launched.
		closeActivity("com.sohu.auto.helper.modules.agentToPay.OrderPayActivity",
				"com.sohu.auto.helper.modules.agentToPay.OrderInfoActivity",
				"com.sohu.auto.helper.modules.agentToPay.OrderListActivity",
				"com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.NewIndividualCenterActivity",
				"com.sohu.auto.helper.modules.home.ViolateDetailsActivity",
				"com.sohu.auto.helper.modules.home.NewViolationActivity");
		IntentUtils.launchHome(this, RESULT_OK, null);
	}

	// 定义Handler对象
	Handler handler = new PaySuccessedHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_order_pay_succ_view:
			// 查看订单
			confirmOrder();
			break;
		case R.id.button_order_pay_succ_home:
			// 返回首页
			goHome();
			break;
		}
	}

	// ***************************************
	// 点击后退键********************************************//
	@Override
	public void onBackPressed() {
		// Back acts like the home button: it marks the order paid and closes the listed pages.
		goHome();
	}

}
