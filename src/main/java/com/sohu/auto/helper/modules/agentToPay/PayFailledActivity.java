/*
 * Shows why a payment failed and offers a retry or a way home. The error code arrives as "status"
 * inside the intent's "bundle" extra; OrderPayActivity.goPayFailed puts it under that key.
 * showFailReason maps the code to a message. Retry closes OrderPayActivity and opens
 * OrderInfoActivity over the home screen, while cancel and back both go home.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付结果：支付失败
 * 
 */
public class PayFailledActivity extends BaseActivity implements View.OnClickListener {

	private TextView reasonText;
	private Button retryButton;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_pay_failled);
		initTitleBar();
		reasonText = (TextView) findViewById(R.id.textView_order_pay_failled_reason);
		retryButton = (Button) findViewById(R.id.button_order_pay_failled_retry);
		backButton = (Button) findViewById(R.id.button_order_pay_failled_cancel);
		retryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The page must be opened with a "bundle" extra: getBundleExtra returns null when it is
		// missing, and the next line then throws.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		String status = bundle.getString("status");
		showFailReason(status);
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

	/**
	 * 根据错误码提示不同的错误信息
	 * 
	 * @param status
	 */
	private void showFailReason(String status) {
		// The 6002 text is the default, so a null or unlisted code shows the same message as 6002.
		// Each other listed code selects its own string.
		String reason = getString(R.string.order_pay_failled_reason_6002);
		if ("4000".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_4000);
		} else if ("4001".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_4001);
		} else if ("4003".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_4003);
		} else if ("4004".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_4004);
		} else if ("4005".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_4005);
		} else if ("4006".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_4006);
		} else if ("4010".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_4010);
		} else if ("6002".equals(status)) {
			reason = getString(R.string.order_pay_failled_reason_6002);
		}
		reasonText.setText(reason);
	}

	protected void initTitleBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setTitle(getString(R.string.order_pay_failled_title));
		titleNavBarView.setLeftButton(null, -1, null);
		titleNavBarView.setRightButton(null, -1, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_order_pay_failled_retry:
			retryPay();
			break;
		case R.id.button_order_pay_failled_cancel:
			goBackHome();
			break;
		}
	}

	private void retryPay() {
		// OrderPayActivity is closed by its class name first. Then home is launched and
		// OrderInfoActivity is started on top of it.
		closeActivity("com.sohu.auto.helper.modules.agentToPay.OrderPayActivity");
		IntentUtils.launchHome(this, RESULT_OK, null);
		Intent intent = new Intent();
		intent.setClass(PayFailledActivity.this, OrderInfoActivity.class);
		startActivity(intent);
	}

	private void goBackHome() {
		IntentUtils.launchHome(this, RESULT_OK, null);
	}

	@Override
	public void onBackPressed() {
		// Back never returns to the payment page; it goes home like the cancel button.
		goBackHome();
	}
}
