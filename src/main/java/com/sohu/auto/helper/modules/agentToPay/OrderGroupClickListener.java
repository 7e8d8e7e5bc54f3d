/*
 * Copies the tapped row's id, status, pay time and amount into the session's current order after a
 * reset, then launches OrderInfoActivity.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.model.agent.InvoiceOrder;
import com.sohu.auto.helper.protocol.pay.OrderListResponse;
import com.sohu.auto.helper.utils.IntentUtils;

import java.math.BigDecimal;

/**
 * A tapped order of the list becomes the current order, and its details open.
 */
public class OrderGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final OrderListActivity activity;

	public OrderGroupClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		OrderListResponse.OrderListItem item = activity.adapter.getGroup(groupPosition);
		// The reset runs before the order is fetched, so any field not set below holds whatever
		// the reset session order starts with.
		AppSession.reset();
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.setOrderId(item.getOrderId());
		// The list row has no separate order number, so the id is used for it as well: id 1024
		// becomes "1024".
		order.setOrderNo(String.valueOf(item.getOrderId()));
		order.setStatus(item.getOrderStatus());
		order.setCreatedDate(item.getPayTime());
		order.setTotalPrice(new BigDecimal(item.getOrderAmount()));
		IntentUtils.launch(activity, OrderInfoActivity.class, Integer.valueOf(0), null);
		// Returning true marks the click as handled, so the group is never expanded; it has no
		// children in any case.
		return true;
	}
}
