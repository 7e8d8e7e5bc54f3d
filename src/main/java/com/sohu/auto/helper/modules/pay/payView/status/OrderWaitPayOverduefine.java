/*
 * Shows the panel for an order that still owes an overdue fine: a countdown, a status line with
 * the late fee filled into a format string, a fixed time hint, and one right-hand pay button. That
 * button opens the payment activity through IntentUtils. Unlike OrderWaitPay it leaves the info
 * screen open and offers no cancel button.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.OrderPayActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * @Title:OrderWaitPayOverduefine.java
 * @Description: 待支付逾期罚款
 */

public class OrderWaitPayOverduefine extends AbstractOrderStatusView {

	private Context context;
	private TextView remainingTimeTv;
	private TextView orderStatusTv;
	private TextView timeTv;
	private Order myOrder;
	
	public OrderWaitPayOverduefine(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getConten() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_businesses_pay, null);
		remainingTimeTv = (TextView) view.findViewById(R.id.remaining_time_tv);
		// myOrder must be set here, before getOrderOverdueFine runs below, since that method reads
		// its late fee.
		myOrder = getMyOrder();
		startCountDownTime(remainingTimeTv,myOrder);
		orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
		timeTv = (TextView) view.findViewById(R.id.time_tv);
		orderStatusTv.setText(getOrderOverdueFine());
		timeTv.setText(context.getResources().getString(R.string.order_overdue_fine_time));
		return view;
	}
	
	/**
	 * 
	 * 方法：获取逾期罚金信息
	 */
	private String getOrderOverdueFine(){
		// The resource string supplies the format and getLateFee fills its placeholder;
		// String.format throws if the placeholder type does not fit the value getLateFee returns.
		return String.format(orderInfoActivity.getString(R.string.order_overdue_fine), myOrder.getLateFee());
	}

	@Override
	public View.OnClickListener getLeftOnClickListener() {
		return null;
	}

	@Override
	public View.OnClickListener getRightOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPayActivity();
			}
		};
	}
	
	/**
	 * 
	 * 方法：支付
	 */
	private void startPayActivity(){
		// The same helper is called elsewhere with a result code and a bundle; here both are null,
		// so no uri or other extras are passed along.
		IntentUtils.IntentRightToLeft(orderInfoActivity, OrderPayActivity.class,null,null);
	}

	@Override
	public String getLeftString() {
		return null;
	}

	@Override
	public String getRightString() {
		return orderInfoActivity.getString(R.string.order_pay);
	}

}
