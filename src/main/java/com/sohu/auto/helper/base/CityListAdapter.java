/*
 * Backs an expandable list with the activity's provinces as groups and, for group i, the city list
 * at index i of the activity's cities as its children. Both are read from the activity on every
 * call, so changes to those lists show on the next redraw. Every row, group or child, is a plain
 * TextView holding the CityInfo name, with children indented further.
 */
package com.sohu.auto.helper.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.model.CityInfo;

import java.util.ArrayList;

/** The groups (provinces, the hot cities first) and cities of {@link CityListActivity}, one text row each. */
class CityListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final CityListActivity activity;

	CityListAdapter(Context context, CityListActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		return activity.provinces.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// cities must hold one list for each province at the same index, or this call throws.
		return ((ArrayList) activity.cities.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.provinces.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) activity.cities.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, and hasStableIds is false, so the list does not rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, ((CityInfo) getGroup(groupPosition)).name, 20);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(convertView, ((CityInfo) getChild(groupPosition, childPosition)).name, 48);
	}

	private View row(View convertView, String text, int indent) {
		// A recycled view is reused only when it is a TextView; otherwise a new one is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The left padding is twice the indent: 40 for a province row and 96 for a city row, with
		// 24 above and below.
		view.setPadding(indent * 2, 24, 8, 24);
		view.setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
