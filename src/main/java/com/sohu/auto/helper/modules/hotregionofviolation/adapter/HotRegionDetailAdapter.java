/*
 * Adapter for the detail dialog's list, showing each PunishDetailContent of one PunishDetail as a
 * row with its percent and content text. The constructor swaps the empty default list for the
 * detail's own list, so the detail passed in and its content list must not be null. Count, items
 * and rows all read that list, and row ids are just positions.
 */
package com.sohu.auto.helper.modules.hotregionofviolation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.PunishDetail;
import com.sohu.auto.helper.entitys.PunishDetailContent;

import java.util.ArrayList;
import java.util.List;

public class HotRegionDetailAdapter extends BaseAdapter {
	private Context mContext;
	private PunishDetail mPunishDetail;
	private List<PunishDetailContent> mPunishDetailContents = new ArrayList<PunishDetailContent>();

	public HotRegionDetailAdapter(Context context,
			PunishDetail mPunishDetail) {
		this.mContext = context;
		this.mPunishDetail = mPunishDetail;
		this.mPunishDetailContents = this.mPunishDetail.mPunishDetailContents;
	}

	@Override
	public int getCount() {
		return mPunishDetailContents.size();
	}

	@Override
	public Object getItem(int position) {
		return mPunishDetailContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a row only when no recycled view is offered. Both text fields are set every
		// time, so a recycled row never shows stale text.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_hot_region_detail, null);
		}
		final TextView percent = (TextView) convertView
				.findViewById(R.id.percent);
		final TextView detailContent = (TextView) convertView.findViewById(R.id.detailContent);
		percent.setText(mPunishDetailContents.get(position).percent);
		detailContent.setText(mPunishDetailContents.get(position).content);
		
		return convertView;
	}

}
