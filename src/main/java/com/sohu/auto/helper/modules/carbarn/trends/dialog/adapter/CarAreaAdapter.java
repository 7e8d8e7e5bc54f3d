/*
 * Fills a grid with one centred TextView per string of the given array, in array order; a cell's
 * item is its string and its id is its position.
 */
package com.sohu.auto.helper.modules.carbarn.trends.dialog.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid cells of the speed-dial choice dialog, one text per choice.
 */
public class CarAreaAdapter extends BaseAdapter {

	private final Context context;
	private final String[] contents;

	public CarAreaAdapter(Context context, String[] contents) {
		this.context = context;
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return contents.length;
	}

	@Override
	public Object getItem(int position) {
		return contents[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a recycled TextView is reused; any other view, or none, leads to a new TextView.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// The padding is in pixels: 16 above and below, none at the sides.
		textView.setPadding(0, 16, 0, 16);
		textView.setText(contents[position]);
		return textView;
	}
}
