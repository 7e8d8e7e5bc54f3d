/*
 * Lists report reason strings as centred text views built in code without inflating a layout. A
 * recycled view is reused only when it is a TextView.
 */
package com.sohu.auto.helper.modules.tucaorecord.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text cell per report reason.
 */
public class ReportReasonAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The list is read on every call, so its size or order must not change without notifying the
	 * adapter.
	 */
	private final List<String> reasons;

	public ReportReasonAdapter(Context context, List<String> reasons) {
		this.context = context;
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		return reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The instanceof test also covers a null convertView, which gets a new TextView.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// The padding is in raw pixels.
		textView.setPadding(0, 20, 0, 20);
		textView.setText(reasons.get(position));
		return textView;
	}
}
