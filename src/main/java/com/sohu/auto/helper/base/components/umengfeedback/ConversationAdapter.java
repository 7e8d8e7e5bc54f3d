/*
 * Adapts the activity's conversation reply list to list rows, reading the list afresh on every
 * call so new replies show after notifyDataSetChanged. Each row is one TextView whose gravity
 * marks the sender.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.fb.model.Reply;

import java.util.List;

/** The conversation's messages: the user's on the right, the developer's on the left. */
class ConversationAdapter extends BaseAdapter {
	private final Context context;
	private final ConversationActivity activity;

	ConversationAdapter(Context context, ConversationActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Read through the activity each time rather than cached, so count and items match the
	 * conversation as it is now.
	 */
	private List<Reply> replies() {
		return activity.conversation.getReplyList();
	}

	@Override
	public int getCount() {
		return replies().size();
	}

	@Override
	public Reply getItem(int position) {
		return replies().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row only when it is a TextView; otherwise builds a new one.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		Reply reply = getItem(position);
		text.setText(reply.content);
		text.setGravity(Reply.TYPE_USER_REPLY.equals(reply.type) ? Gravity.RIGHT : Gravity.LEFT);
		return text;
	}
}
