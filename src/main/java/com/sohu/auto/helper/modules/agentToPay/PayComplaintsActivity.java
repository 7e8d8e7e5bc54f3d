/*
 * Lets the user file a payment complaint for the order held in AppSession and follow it.
 * refreshView runs from onResume and is package-visible for the listeners. It picks one of three
 * layouts: an editable box when the order's complaint state is 0, a read-only in-progress view
 * when the complaint status is 0, or the handled result when that status is 1. Text changes and
 * the submit click go to ComplaintTextWatcher and ComplaintSubmitClickListener, each built with
 * this activity.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entity.order.InvoiceOrder;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付投诉及投诉状态查询
 * 
 */
public class PayComplaintsActivity extends BaseActivity {

	private TitleNavBarView titleBar;
	private TextView orderNoText;
	private TextView orderDateText;
	EditText complaintEditText;
	// 填写状态提示
	private TextView hintText;
	private Button submitButton;
	private ScrollView editScrollView;
	private TextView detailText;
	private ScrollView detailScrollView;
	// 代办订单
	InvoiceOrder orderModel;

	// 定义Handler对象
	Handler handler = new PayComplaintsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_complaints);
		titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		initTitleBar();
		orderNoText = (TextView) findViewById(R.id.textView_complaintOrderNo);
		orderDateText = (TextView) findViewById(R.id.textView_complaintDate);
		complaintEditText = (EditText) findViewById(R.id.editText_content);
		hintText = (TextView) findViewById(R.id.textView_hint);
		submitButton = (Button) findViewById(R.id.button_complaintSubmit);
		// The order is read before onResume, which is when refreshView first dereferences it.
		orderModel = AppSession.getCurrentOrder();
		complaintEditText.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(clickListener);
		editScrollView = (ScrollView) findViewById(R.id.scrollView_edit);
		detailText = (TextView) findViewById(R.id.textView_detail);
		detailScrollView = (ScrollView) findViewById(R.id.scrollView_result);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化顶部状态条
	 */
	private void initTitleBar() {
		titleBar.setTitle(getString(R.string.order_payComplaint_title));
		titleBar.setLeftButton(null, -1, null);
		// The right button offers refresh through ComplaintRefreshClickListener; the left button
		// is cleared.
		titleBar.setRightButton(getResString(R.string.btn_refresh), -1, new ComplaintRefreshClickListener(this));
	}

	final void refreshView() {
		orderNoText.setText(orderModel.getOrderNo());
		orderDateText.setText(orderModel.getCreatedDate());
		// State 0 means no complaint has been submitted; any other value defers to the complaint's
		// own status. A status other than 0 or 1 changes nothing and leaves the previous layout on
		// screen.
		if (orderModel.getComplaintState() == 0) {
			// 投诉编辑状态
			showEditState();
		} else {
			// 已提交投诉，按处理状态显示
			if (orderModel.getComplaint().getStatus() == 0) {
				// 投诉中
				showComplaintState();
			} else if (orderModel.getComplaint().getStatus() == 1) {
				// 投诉已处理
				showDetailState();
			}
		}
	}

	/**
	 * 显示投诉编辑状态
	 */
	private void showEditState() {
		// In edit mode the box and button are enabled and the button reads submit. Both scroll
		// views are hidden.
		editScrollView.setVisibility(View.GONE);
		complaintEditText.setVisibility(View.VISIBLE);
		complaintEditText.setEnabled(true);
		detailScrollView.setVisibility(View.GONE);
		submitButton.setEnabled(true);
		submitButton.setText(getString(R.string.order_payComplaint_submit));
		// 填充输入框本地内容
		String content = orderModel.getComplaint().getContent();
		// A saved draft is restored with the cursor after its last character. With no draft, the
		// box keeps whatever it already holds.
		if (!StringUtils.isEmpty(content)) {
			complaintEditText.setText(content);
			// 焦点放在最后
			complaintEditText.setSelection(content.length());
		}
	}

	/**
	 * 显示投诉中状态
	 */
	private void showComplaintState() {
		editScrollView.setVisibility(View.VISIBLE);
		complaintEditText.setVisibility(View.GONE);
		detailText.setText(orderModel.getComplaint().getContent());
		detailScrollView.setVisibility(View.GONE);
		// A disabled button fires no clicks, so the complaint cannot be sent again while it is in
		// progress.
		submitButton.setEnabled(false);
		submitButton.setText(getString(R.string.order_payComplaint_submiting));
	}

	/**
	 * 显示投诉处理结果
	 */
	private void showDetailState() {
		// Only the detail area and hint stay visible; the submit button is removed from the
		// layout, not just disabled.
		editScrollView.setVisibility(View.GONE);
		complaintEditText.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		complaintEditText.setEnabled(true);
		detailScrollView.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		// The pattern receives, in order, the complaint time, its content, the reply and the reply
		// time.
		String hint = String.format(getResString(R.string.order_payComplaint_submitResultHint),
				orderModel.getComplaint().getComplaintTime(),
				orderModel.getComplaint().getContent(), orderModel.getComplaint().getReply(),
				orderModel.getComplaint().getReplyTime());
		hintText.setText(hint);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 监听输入框变更 */
	private TextWatcher textWatcher = new ComplaintTextWatcher(this);
	/** 点击触发 */
	private View.OnClickListener clickListener = new ComplaintSubmitClickListener(this);
}
