/*
 * Shows one car's violations in one city as list rows, one row per ViolationRecord, with each
 * field put into its own text view. A null list gives an empty view.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.ViolationRecord;

import java.util.List;

/** The violations of one car in one city: time, place, what was done, points, fine, handled or not. */
public class ViolationListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ViolationRecord> records;

	/** records may be null: no list for the city yet. */
	public ViolationListAdapter(Context context, List<ViolationRecord> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for a row.
		return records == null ? 0 : records.size();
	}

	@Override
	public ViolationRecord getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row has all six texts overwritten below, so nothing from its previous record
		// remains.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_violation, parent, false);
		// Points and fine are shown as the raw strings of the record. Only a status equal to "1"
		// gets the handled text; any other value, null included, gets the unhandled text.
		ViolationRecord record = getItem(position);
		((TextView) view.findViewById(R.id.tv_violation_detail_item_date)).setText(record.datestr);
		((TextView) view.findViewById(R.id.tv_violation_detail_item_address)).setText(record.area);
		((TextView) view.findViewById(R.id.tv_violation_detail_item_behavior)).setText(record.content);
		((TextView) view.findViewById(R.id.tv_violation_detail_item_points)).setText(record.points);
		((TextView) view.findViewById(R.id.tv_violation_detail_item_fine)).setText(record.fine);
		((TextView) view.findViewById(R.id.tv_status)).setText("1".equals(record.status) ? "已处理" : "未处理");
		return view;
	}
}
