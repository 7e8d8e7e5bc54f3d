/*
 * Shows the panel for an order waiting for payment: a countdown plus fixed status and hint texts,
 * a left cancel button and a right pay button. The right button finishes the order info activity
 * and then opens the payment activity, while the left one passes 1 to the base class's revoke.
 * isShowIdAndTime returns true for this state.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;
import com.sohu.auto.helper.modules.pay.OrderPayActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;

/**
 * @Title:OrderWaitPay.java
 * @Description: 待支付
 */

public class OrderWaitPay extends AbstractOrderStatusView {

	private Context context;
	private TextView remainingTimeTv;
	private TextView orderStatusTv;
	private TextView timeTv;
	private Order myOrder;
	
	public OrderWaitPay(Context context) {
		super(context);
		// The cast throws ClassCastException unless the given context is an AbstractOrderActivity.
		this.context  = (AbstractOrderActivity) context;
	}

	@Override
	public View getConten() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_businesses_pay, null);
		remainingTimeTv = (TextView) view.findViewById(R.id.remaining_time_tv);
		myOrder = getMyOrder();
		// The countdown starts as soon as the content is built, before the status texts below are
		// filled.
		startCountDownTime(remainingTimeTv,myOrder);
		orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
		timeTv = (TextView) view.findViewById(R.id.time_tv);
		orderStatusTv.setText(context.getResources().getString(R.string.order_wait_pay));
		timeTv.setText(context.getResources().getString(R.string.order_wait_pay_tip));
		return view;
	}

	@Override
	public View.OnClickListener getLeftOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				revoke(1);
			}
		};
	}

	@Override
	public View.OnClickListener getRightOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no activity is attached, the click does nothing at all.
				if(null != orderInfoActivity){
					// Finishing the info screen removes it from the back stack, so Back from the
					// payment screen does not return to this order view.
					orderInfoActivity.finish();
					Intent intent = new Intent();
					intent.setClass(orderInfoActivity, OrderPayActivity.class);
					orderInfoActivity.startActivity(intent);
				}
			}
		};
	}
	
	@Override
	public String getLeftString() {
		return context.getResources().getString(R.string.order_cancel);
	}

	@Override
	public String getRightString() {
		return context.getResources().getString(R.string.order_fast_pay);
	}
	
	@Override
	public boolean isShowIdAndTime() {
		return true;
	}

}
