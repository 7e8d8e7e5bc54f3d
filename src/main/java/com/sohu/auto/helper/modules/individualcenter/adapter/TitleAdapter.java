package com.sohu.auto.helper.modules.individualcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;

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
		// the screen colours each column's title and the indicator under it
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_exclusive_consulting_title, parent, false);
		((TextView) view.findViewById(R.id.title)).setText(titles[position]);
		return view;
	}
}
