/*
 * Agreement checkbox and link of an order page. getView takes the Order from the activity, then
 * initView copies the order's agreement flag into the checkbox and keeps the two in step, since
 * every toggle writes back into the order. Tapping the agreement text opens the agreement page in
 * CommonWebViewActivity when a network is available. Otherwise it shows a network-error toast.
 */
package com.sohu.auto.helper.modules.pay.payView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.utils.CommonWebViewActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;

public class OrderProtocolView extends LinearLayout implements OrderModule {

	private Context context;
	// 单选框
	private CheckBox checkBtn;
	// 协议
	private TextView protocolTv;

	private View myView;

	private Order myOrder;

	public OrderProtocolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OrderProtocolView(Context context) {
		super(context);
		this.context = context;
	}

	public void initView(Context context) {
		myView = LayoutInflater.from(context).inflate(R.layout.view_order_protocol, this);
		checkBtn = (CheckBox) myView.findViewById(R.id.check_btn);
		protocolTv = (TextView) myView.findViewById(R.id.protocol_tv);
		// The state is set before the listener is attached, so this initial setChecked writes
		// nothing back to the order.
		if (myOrder.isAgreeProtocol()) {
			checkBtn.setChecked(true);
		} else {
			checkBtn.setChecked(false);
		}
		checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				myOrder.setAgreeProtocol(isChecked);
			}
		});

		protocolTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A network status of -1 is treated as no network.
				if (ToolUtil.netWorkStatus(context) != -1) {
					Bundle bundle = new Bundle();
					bundle.putString("url",
							"http://mobile.example/newmobile/agreement/serviceagreement.html");
					bundle.putString("title", "代缴服务商协议书");
					// The context is cast to Activity, so this view must be created with an
					// Activity context.
					IntentUtils.IntentRightToLeft((Activity) context, CommonWebViewActivity.class, null, bundle);
				} else {
					// 网络异常
					HandlerToastUI.getHandlerToastUI(context,
							context.getResources().getString(R.string.toast_network_error));
				}
			}

		});
	}

	@Override
	public View getView(Handler myHandler, AbstractOrderActivity activity) {
		myOrder = activity.getMyOrder();
		initView(context);
		return myView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
