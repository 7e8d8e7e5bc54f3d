/*
 * Binds a list of cars to inflated rows, filling in the plate and inspection text and giving each
 * row a click that starts the inspection setting screen for a result. Rows are reused through
 * convertView, and the click listener is replaced on every bind so that it carries the row's
 * current position.
 */
package com.sohu.auto.helper.modules.trunk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.modules.annualinspection.AnnInsSettingActivity;

import java.util.List;

/**
 * The car assistant's rows: each car's plate and its annual inspection date. A tap opens the
 * inspection setting of that car (request code 1, which the assistant refreshes on).
 */
public class CarAdapter extends BaseAdapter {

	private final Context context;
	private final Activity activity;
	/**
	 * The list is held by reference, so changes to it show only after notifyDataSetChanged.
	 */
	private final List<CarInfo> cars;

	public CarAdapter(Context context, Activity activity, List<CarInfo> cars) {
		this.context = context;
		this.activity = activity;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_assistant, parent, false);
		}
		CarInfo car = cars.get(position);
		((TextView) convertView.findViewById(R.id.car_assistant_plate)).setText(car.plateNumber);
		String date = car.inspectionDate;
		((TextView) convertView.findViewById(R.id.car_assistant_inspection)).setText(
				date == null || "".equals(date) || "null".equals(date) ? context.getString(R.string.earliergarage_inspection_unset) : date);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Only the position is sent, inside the extra "bundle", so the setting screen must
				// index the same list in the same order.
				bundle.putInt("position", position);
				// The activity starts it, not the adapter's context, so the result returns to that
				// activity's onActivityResult.
				activity.startActivityForResult(new Intent(activity, AnnInsSettingActivity.class).putExtra("bundle", bundle), 1);
			}
		});
		return convertView;
	}
}
