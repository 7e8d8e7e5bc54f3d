/*
 * Shows background pictures in a grid of ImageViews. Selection is read from a parallel list of
 * flags.
 */
package com.sohu.auto.helper.modules.moresettings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The background pictures to choose from; the chosen one is drawn selected (framed and opaque),
 * the others dimmed.
 */
public class BackgroundAdapter extends BaseAdapter {

	private final Context context;
	private final List<Integer> backgroundIds;
	/**
	 * Indexed by the same position as backgroundIds, so both lists need the same size.
	 * ChangeBackgroundItemClickListener rewrites the activity's flags and then calls
	 * notifyDataSetChanged.
	 */
	private final List<Boolean> selectedFlags;

	public BackgroundAdapter(Context context, List<Integer> backgroundIds, List<Boolean> selectedFlags) {
		this.context = context;
		this.backgroundIds = backgroundIds;
		this.selectedFlags = selectedFlags;
	}

	@Override
	public int getCount() {
		return backgroundIds.size();
	}

	@Override
	public Object getItem(int position) {
		return backgroundIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView is reused. Anything else is replaced by a new one.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setImageResource(backgroundIds.get(position));
		boolean selected = selectedFlags.get(position);
		// Selection, alpha and padding are set on both branches, so a recycled view never keeps
		// the previous item's look. A selected picture gets full opacity and 8 pixels of padding
		// on every side; the others get 0.6 alpha and no padding.
		imageView.setSelected(selected);
		imageView.setAlpha(selected ? 1f : 0.6f);
		imageView.setPadding(selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0);
		return imageView;
	}
}
