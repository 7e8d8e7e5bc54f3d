package com.sohu.auto.helper.modules.tucaorecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.entitys.TuCao;

import java.util.List;

/**
 * One line per entry of the user's own tucao, showing the entry's text.
 */
public class MineTuCaoAdapter extends BaseAdapter {

	private final Context context;
	private final List<?> items;

	public MineTuCaoAdapter(Context context, List<?> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setPadding(32, 28, 32, 28);
		Object item = items.get(position);
		textView.setText(item instanceof TuCao ? ((TuCao) item).content : String.valueOf(item));
		return textView;
	}
}
