/*
 * Adapter for the drop-down menu's list: one centred TextView row per item showing String.valueOf
 * of the item, so a null item shows "null"; a null list counts as empty.
 */
package com.sohu.auto.helper.base.popup.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉菜单的列表：每项一行文字（条目的 toString）。
 */
public class PopupListAdapter extends BaseAdapter {

	/** 行高(dp) */
	private static final int ROW_HEIGHT_DP = 50;

	private final Context mContext;
	private final List<?> mItems;

	public PopupListAdapter(Context context, List<?> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// Converts 50dp to pixels with rounding, e.g. at density 1.5 it is 50*1.5+0.5=75.5, cast
		// to 75 px; set on every bind, recycled rows too.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (ROW_HEIGHT_DP * mContext.getResources().getDisplayMetrics().density + 0.5f)));
		view.setGravity(Gravity.CENTER);
		view.setText(String.valueOf(getItem(position)));
		return view;
	}
}
