/*
 * Feeds the drawer's car list from OwnedCar entries, each row showing the plate and today's
 * restriction. A tap looks up the car with the same plate in appState.cars and hands it, with its
 * index there, to ViolateMainActivityNotUse.onViolationCardClick, so the two lists are linked only
 * by plate and not by position.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.modules.home.ViolateMainActivityNotUse;
import com.sohu.auto.helper.request.car.OwnedCarsResponse;

import java.util.List;

/** The cars in the home's drawer: each plate with its restriction today; a tap opens its violations. */
public class CarListAdapter2 extends BaseAdapter {
	private final Context context;
	private final List cars;
	private final AppState appState;
	private final ViolateMainActivityNotUse home;

	public CarListAdapter2(Context context, List cars, AppState appState, ViolateMainActivityNotUse home) {
		this.context = context;
		this.cars = cars;
		this.appState = appState;
		this.home = home;
	}

	@Override
	public int getCount() {
		// The car list must not be null, unlike in CarListAdapter.
		return cars.size();
	}

	@Override
	public OwnedCarsResponse.OwnedCar getItem(int position) {
		// Every entry must be an OwnedCarsResponse.OwnedCar.
		return (OwnedCarsResponse.OwnedCar) cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.earlierhome_car_row, parent, false);
		OwnedCarsResponse.OwnedCar car = getItem(position);
		((TextView) row.findViewById(R.id.earlierhome_row_plate)).setText(car.carNum);
		((TextView) row.findViewById(R.id.earlierhome_row_detail)).setText(car.limited
				? context.getString(R.string.earlierhome_limited, car.numbers)
				: context.getString(R.string.earlierhome_not_limited));
		// A new listener is set on each bind, so a recycled row always opens the car of its
		// current position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read again at tap time, so the plate is that of the current list at
				// that position.
				String plate = getItem(position).carNum;
				// The first car with an equal plate wins. If no plate matches, the tap does
				// nothing.
				for (int i = 0; i < appState.cars.size(); i++) {
					if (plate.equals(appState.cars.get(i).carNum)) {
						home.onViolationCardClick(appState.cars.get(i), i);
						return;
					}
				}
			}
		});
		return row;
	}
}
