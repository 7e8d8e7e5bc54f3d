/*
 * Shows a panel for an order awaiting a system refund: a fixed tip and one of two titles chosen by
 * the order's status, with no action buttons.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * @Title:OrderWaitRefund.java
 * @Description: 等待系统退款
 */

public class OrderWaitRefund extends AbstractOrderStatusView {

	private TextView titletv;
	private TextView tipTv;
	private Context context;

	public OrderWaitRefund(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getConten() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_complete, null);
		titletv = (TextView) view.findViewById(R.id.title_tv);
		tipTv = (TextView) view.findViewById(R.id.tip_tv);
		tipTv.setText(context.getResources().getString(R.string.order_wait_system_refund_tip));
		// Statuses 12 and 13 get the alternate title and every other status falls to the default
		// one; getMyOrder is read twice here, so it must return an order when this runs.
		if(12 == getMyOrder().getOrderStatus() || 13 == getMyOrder().getOrderStatus()){
			titletv.setText(context.getResources().getString(R.string.order_wait_system_refund_1));
		}else{
			titletv.setText(context.getResources().getString(R.string.order_wait_system_refund));
		}
		return view;
	}

	@Override
	public View.OnClickListener getLeftOnClickListener() {
		return null;
	}

	@Override
	public View.OnClickListener getRightOnClickListener() {
		return null;
	}

	@Override
	public String getLeftString() {
		return null;
	}

	@Override
	public String getRightString() {
		return null;
	}

}
