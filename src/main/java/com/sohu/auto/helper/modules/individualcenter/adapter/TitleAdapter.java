package com.sohu.auto.helper.modules.individualcenter.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The tab titles above the news pages, one centred text per column.
 */
public class TitleAdapter extends BaseAdapter {

	private final Context context;
	private final String[] titles;

	public TitleAdapter(Context context, String[] titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 24, 0, 24);
		textView.setText(titles[position]);
		return textView;
	}
}
