/*
 * Backs the expandable order list with a flat list of rows that OrderListSuccessCallback fills one
 * page at a time. Groups have no children, so each group is one order row. lastOrderId feeds the
 * paging request, so the order of the rows decides where the next page starts.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.pay.OrderListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders, one row each (no children): number, time, plate, agent and amount.
 */
public class OrderListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	/**
	 * Only addOrders changes this list, and it does not notify the view; the caller must call
	 * notifyDataSetChanged afterwards, as OrderListHandler does for message 3.
	 */
	private final List<OrderListResponse.OrderListItem> orders = new ArrayList<OrderListResponse.OrderListItem>();

	public OrderListAdapter(Context context) {
		this.context = context;
	}

	/** The first page (replace) or a further one (append). */
	public void addOrders(List<OrderListResponse.OrderListItem> page, boolean replace) {
		if (replace) {
			orders.clear();
		}
		// An empty page leaves the rows unchanged, or leaves no rows at all when replace is set.
		orders.addAll(page);
	}

	/** The id of the last order shown, from which the next page goes on; 0 while none. */
	public int lastOrderId() {
		// Rows with ids 9, 7, 5 give 5: the last row is used, not the smallest id.
		return orders.isEmpty() ? 0 : orders.get(orders.size() - 1).getOrderId();
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public OrderListResponse.OrderListItem getGroup(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are row positions, not order ids, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row view is reused as it is; every text field is set below, so nothing from
		// the row's previous order stays visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_my_order, parent, false);
		}
		OrderListResponse.OrderListItem order = orders.get(groupPosition);
		((TextView) convertView.findViewById(R.id.order_id)).setText(String.valueOf(order.getOrderId()));
		((TextView) convertView.findViewById(R.id.time)).setText(order.getPayTime());
		((TextView) convertView.findViewById(R.id.car_number_tv)).setText(order.getPlateNo());
		((TextView) convertView.findViewById(R.id.city)).setText(order.getAgentName());
		((TextView) convertView.findViewById(R.id.account)).setText(String.format(
				context.getString(R.string.yuan_form), order.getOrderAmount()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
