/*
 * Lists selected cities, one row per SelectRtaContent. Each row shows the entry's toString text,
 * an always-checked checkbox and a divider that is hidden on the last row. Support is looked up in
 * the application's shared mCitiesList by the entry's groupPosition and childrenPosition.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;

import java.util.HashMap;
import java.util.List;

public class SelectedCityAdapter extends BaseAdapter {

	private Context mContext;
	private List<SelectRtaContent> mChildrenStringList;
	/**
	 * Filled in the constructor with true for each index from 0 to size - 1 of the list given
	 * there.
	 */
	private HashMap<Integer, Boolean> mHashMap;
	private AutoApplication mAutoApplication;

	public SelectedCityAdapter(Context context,
			List<SelectRtaContent> childrenStringList) {
		this.mContext = context;
		mChildrenStringList = childrenStringList;
		mAutoApplication = (AutoApplication) context.getApplicationContext();

		mHashMap = new HashMap<Integer, Boolean>();

		for (int i = 0; i < mChildrenStringList.size(); i++) {
			mHashMap.put(i, true);
		}
	}

	public void setData(List<SelectRtaContent> childrenStringList) {
		// Only the reference is replaced: rows change once the list view redraws, and mHashMap
		// keeps its constructor contents.
		mChildrenStringList = childrenStringList;
	}

	@Override
	public int getCount() {
		return mChildrenStringList == null ? 0 : mChildrenStringList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry's toString text, not the entry itself; the row label uses the same
		// text.
		return mChildrenStringList == null ? null : mChildrenStringList.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(mContext);
			convertView = factory.inflate(
					R.layout.adapter_select_city_children, null);
		}

		convertView.setBackgroundResource(R.color.white);

		// Each row view carries its SelectRtaContent as its tag.
		convertView.setTag(mChildrenStringList.get(position));

		TextView nonsupportText = (TextView) convertView
				.findViewById(R.id.nonsupportText);
		// Both positions must be valid indexes into the application's table. Only avaliable 0
		// shows the label here, so a value such as 2 hides it, unlike the adapters that require
		// exactly 1.
		if (mAutoApplication.mCitiesList
				.get(mChildrenStringList.get(position).groupPosition)
				.get(mChildrenStringList.get(position).childrenPosition).avaliable == 0) {
			nonsupportText.setVisibility(View.VISIBLE);
		} else {
			nonsupportText.setVisibility(View.GONE);
		}

		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.checkBox);
		// Every row's box is checked, whatever the entry.
		checkBox.setChecked(true);

		LinearLayout divider = (LinearLayout) convertView
				.findViewById(R.id.divider);
		if (position == mChildrenStringList.size() - 1) {
			divider.setVisibility(View.INVISIBLE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}

		TextView businessTypeTextView = (TextView) convertView
				.findViewById(R.id.childrenTextView);
		businessTypeTextView.setText(mChildrenStringList.get(position).toString());

		return convertView;
	}

}
