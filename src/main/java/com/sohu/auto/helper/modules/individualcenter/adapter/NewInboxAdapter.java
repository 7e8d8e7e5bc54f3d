/*
 * Builds each inbox row in code: a vertical LinearLayout with a title TextView over an info
 * TextView. getView reuses a row when it can and fills both texts from the message at that
 * position.
 */
package com.sohu.auto.helper.modules.individualcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.entitys.NewInboxMessage;

import java.util.List;

/**
 * The inbox list: each message's title over its author and time.
 */
public class NewInboxAdapter extends BaseAdapter {

	private final Context context;
	private final List<NewInboxMessage> messages;

	public NewInboxAdapter(Context context, List<NewInboxMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public NewInboxMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// A recycled row is assumed to hold the title at child 0 and the info at child 1. Only
		// rows built by the branch below have that layout.
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// Padding and text sizes are raw numbers.
			row.setPadding(24, 16, 24, 16);
			TextView title = new TextView(context);
			title.setTextColor(Color.parseColor("#333333"));
			title.setTextSize(16);
			TextView info = new TextView(context);
			info.setTextColor(Color.parseColor("#999999"));
			row.addView(title);
			row.addView(info);
		}
		// The info line joins the author and two spaces with the time, dropping any null part. For
		// example, author "A" with a null time gives "A  ".
		NewInboxMessage message = getItem(position);
		((TextView) row.getChildAt(0)).setText(message.title);
		((TextView) row.getChildAt(1)).setText((message.author == null ? "" : message.author + "  ")
				+ (message.datetime == null ? "" : message.datetime));
		return row;
	}
}
