/*
 * Feeds the pay page's list of pay methods, one row per PayType in the list it was given and still
 * shares with the caller; each row is item_list_order_pay showing the method's name and its logo,
 * which OrderPayActivity.loadImageFor fetches from the method's logo URL. A row's id is simply its
 * position.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentToPay.PayType;

import java.util.List;

/**
 * The pay methods of the pay page: the method's logo and name.
 */
public class PayTypeAdapter extends BaseAdapter {

	private final OrderPayActivity activity;
	private final List<PayType> payTypes;

	public PayTypeAdapter(OrderPayActivity activity, List<PayType> payTypes) {
		this.activity = activity;
		this.payTypes = payTypes;
	}

	@Override
	public int getCount() {
		return payTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only when none is offered is the layout inflated,
		// with the parent given for layout sizing but left unattached so the list adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_order_pay, parent, false);
		}
		PayType payType = payTypes.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(payType.getMethodName());
		// Name and logo are set on every call, so a reused row never keeps the previous method's
		// text or picture.
		OrderPayActivity.loadImageFor(activity, (ImageView) convertView.findViewById(R.id.image),
				payType.getMethodLogoUrl());
		return convertView;
	}
}
