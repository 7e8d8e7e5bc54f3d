package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.auto.helper.entitys.agentToPay.PayType;

/**
 * A tapped pay method of the pay page (the header and footer rows hold none): the order's payment
 * is submitted with that method.
 */
public class PayTypeItemClickListener implements AdapterView.OnItemClickListener {

	private final OrderPayActivity activity;

	public PayTypeItemClickListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof PayType) {
			activity.pendingPayType = ((PayType) item).getMethodCode();
			activity.submitPayment(activity.pendingPayType);
		}
	}
}
