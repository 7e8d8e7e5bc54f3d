/*
 * Service-provider block of an order page. getView takes the Order from the activity. initView
 * then fills the agent name, phone, fee text and completion days from the order's PayScheme. It
 * shows the dial row only for some order statuses and makes the phone button place a call.
 */
package com.sohu.auto.helper.modules.pay.payView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;

public class OrderServiceInfoView extends LinearLayout implements OrderModule {
	private Context context;
	private View myView;
	// 手机拨号
	private RelativeLayout phoneLl;
	// 联系电话
	private Button phone;
	// 服务人员
	private TextView name;
	// 服务费用收取方式
	private TextView cost;
	// 完成时间
	private TextView completeTime;

	private Order myOrder;

	public OrderServiceInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OrderServiceInfoView(Context context) {
		super(context);
		this.context = context;
	}

	public void initView(Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		// The scheme may be null; it is held in a final local so the click listener can use it.
		final PayScheme ps = myOrder.getPayScheme();
		myView = li.inflate(R.layout.view_order_service_info, this);
		phoneLl = (RelativeLayout) myView.findViewById(R.id.phone_ll);
		phone = (Button) myView.findViewById(R.id.phone);
		name = (TextView) myView.findViewById(R.id.name);
		cost = (TextView) myView.findViewById(R.id.cost);
		completeTime = (TextView) myView.findViewById(R.id.complete_time);
		
		// 订单状态为 0、1、10 时不显示手机拨号
		if (myOrder.getOrderStatus() != 1 && myOrder.getOrderStatus() != 10 && myOrder.getOrderStatus() != 0)
			phoneLl.setVisibility(View.VISIBLE);
		else
			phoneLl.setVisibility(View.GONE);

		// Without a scheme the fields keep the layout's text. The click listener is still set, and
		// callPhone then returns without calling.
		if (ps != null) {
			phone.setText(ps.getMobilePhone());
			name.setText(ps.getAgentName());
			cost.setText(getCostStr(ps));
			// Days get the 天 suffix, so 3 shows as 3天.
			completeTime.setText(ps.getNumberOfDays() + "天");
		}

		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callPhone(ps);
			}
		});
	}

	/**
	 * 打电话
	 * 
	 * @param ps
	 */
	private void callPhone(PayScheme ps) {
		if (ps == null) {
			return;
		}
		// ACTION_CALL places the call directly rather than opening the dialer, and Android allows
		// this only with the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ps.getMobilePhone()));
		context.startActivity(intent);
	}

	/**
	 * 费用字符串，收费方式为 1 时直接显示金额
	 * 
	 * @return String
	 */
	private String getCostStr(PayScheme ps) {
		// Toll method 1 shows the amount as it is; any other method puts the amount into the
		// order_pay_fine template.
		String costStr = ps.getTollMethod() == 1 ? ps.getTollAmount() : String.format(
				context.getResources().getString(R.string.order_pay_fine), ps.getTollAmount());
		return costStr;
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
