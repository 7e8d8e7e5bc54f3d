/*
 * Fee summary block of an order page. getView takes the Order from the activity, then initView
 * inflates the layout, finds the text fields and calls updateView. updateView shows fines, service
 * fee, late fee and total through the yuan format string. It reads myOrder and the found views, so
 * it can only run after getView.
 */
package com.sohu.auto.helper.modules.pay.payView;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;

import java.math.BigDecimal;

public class OrderInfoCostView extends LinearLayout implements OrderModule {
	private Context context;
	private View myView;
	private Order myOrder;

	// 罚款
	private TextView orderViolationFines;
	// 服务手续费
	private TextView orderPayTheServiceFee;
	// 合计
	private TextView orderInfoTotal;
	// 滞纳金全局
	private LinearLayout overdueFineLl;
	// 滞纳金
	private TextView orderPayTheOverdueFineTv;

	public OrderInfoCostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OrderInfoCostView(Context context) {
		super(context);
		this.context = context;
	}

	public void initView(Context context) {
		// With this as the root, the layout is attached to this view and inflate returns this, so
		// myView is the view itself.
		myView = LayoutInflater.from(context).inflate(R.layout.view_order_info_cost, this);
		orderViolationFines = (TextView) myView.findViewById(R.id.order_violation_fines);
		orderPayTheServiceFee = (TextView) myView.findViewById(R.id.order_pay_the_service_fee);
		orderInfoTotal = (TextView) myView.findViewById(R.id.order_info_total);
		overdueFineLl = (LinearLayout) myView.findViewById(R.id.order_pay_the_overdue_fine_ll);
		orderPayTheOverdueFineTv = (TextView) myView.findViewById(R.id.order_pay_the_overdue_fine_tv);
		updateView();
	}

	public void updateView() {
		orderViolationFines.setText(String.format(context.getResources().getString(R.string.yuan),
				myOrder.getTotalFines()));
		orderPayTheServiceFee.setText(String.format(context.getResources().getString(R.string.yuan),
				myOrder.getTotalServiceCharge()));
		// The late fee text is always filled, even when its row ends up hidden.
		orderPayTheOverdueFineTv.setText(String.format(context.getResources().getString(R.string.yuan),
				myOrder.getLateFee()));
		// Only late-fee status 2 shows the late-fee row and adds the fee to the total with
		// BigDecimal, so decimal amounts add without binary rounding: 100.50 plus 20 prints as
		// 120.50. Any other status hides the row and shows the stored total as it is.
		if (myOrder.getLateFeeStatus() == 2) {
			overdueFineLl.setVisibility(LinearLayout.VISIBLE);
			BigDecimal total = new BigDecimal(myOrder.getTotalAmount());
			BigDecimal overducFine = new BigDecimal(myOrder.getLateFee());
			orderInfoTotal.setText(String.format(context.getResources().getString(R.string.yuan),
					total.add(overducFine).toString()));
		} else {
			overdueFineLl.setVisibility(LinearLayout.GONE);
			orderInfoTotal.setText(String.format(context.getResources().getString(R.string.yuan),
					myOrder.getTotalAmount()));
		}
	}

	@Override
	public View getView(Handler handler, AbstractOrderActivity activity) {
		myOrder = activity.getMyOrder();
		initView(context);
		return myView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
