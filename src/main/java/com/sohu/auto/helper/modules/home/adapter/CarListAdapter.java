/*
 * Feeds a home screen's car ListView from a shared list that the adapter does not copy. Without a
 * ViolationMainActivity it makes one row per car; with one it puts two prebuilt rows first, the
 * weather header and the car summary, whose holders the activity reaches through getHeaderHolder
 * and getCarHolder to update them in place. Each car row shows the plate and either the violation
 * totals from counts, for a CarInfo, or today's restriction, for an OwnedCar.
 * ViolationPagerAdapter reuses counts for its pages.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.modules.home.CarPriceLayout;
import com.sohu.auto.helper.modules.home.HelperWeatherLayout;
import com.sohu.auto.helper.modules.home.ScoreLayout;
import com.sohu.auto.helper.modules.home.ViolationMainActivity;
import com.sohu.auto.helper.request.car.OwnedCarsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The cars of a home screen. Given only the cars, a row per car: its plate and its violations.
 * Given the violation home too, two rows come first: the city's weather ({@link HeaderHolder})
 * and the summary of the car shown with the car price entries ({@link CarHolder}); then a row per
 * car of the list with its restriction today.
 */
public class CarListAdapter extends BaseAdapter {
	private final Context context;
	private final List cars;
	private final ViolationMainActivity home;
	/**
	 * Both holders are built only when a home is given; otherwise they and their getters stay
	 * null.
	 */
	private HeaderHolder headerHolder;
	private CarHolder carHolder;

	public CarListAdapter(Context context, List cars) {
		this(context, cars, null, null);
	}

	public CarListAdapter(Context context, List cars, AppState appState, ViolationMainActivity home) {
		this.context = context;
		this.cars = cars;
		this.home = home;
		if (home != null) {
			AutoApplication app = (AutoApplication) context.getApplicationContext();
			headerHolder = new HeaderHolder(new HelperWeatherLayout(context, app, home), appState);
			carHolder = new CarHolder(context, new ScoreLayout(context, app, home), new CarPriceLayout(context, app, home));
		}
	}

	/**
	 * The rows before the first car: 0 without a home, 2 with one.
	 */
	private int fixedRows() {
		return home == null ? 0 : 2;
	}

	@Override
	public int getCount() {
		// A null car list still yields the fixed rows, so with a home an empty screen shows header
		// and summary.
		return fixedRows() + (cars == null ? 0 : cars.size());
	}

	@Override
	public Object getItem(int position) {
		// Fixed rows have no item. With a home, position 3 maps to cars.get(1).
		return position < fixedRows() ? null : cars.get(position - fixedRows());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the header, type 1 the summary, type 2 a car row. Without a home every row is
		// type 2, so only car rows are ever recycled into each other.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position < fixedRows() ? position : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The fixed rows always return the same held views and ignore convertView, so their state
		// lives in the holders and not in the recycled rows.
		if (home != null && position == 0) {
			return headerHolder.view;
		}
		if (home != null && position == 1) {
			return carHolder.view;
		}
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.earlierhome_car_row, parent, false);
		Object item = getItem(position);
		TextView plate = (TextView) row.findViewById(R.id.earlierhome_row_plate);
		TextView detail = (TextView) row.findViewById(R.id.earlierhome_row_detail);
		// The list must hold CarInfo or OwnedCarsResponse.OwnedCar items; any other type fails the
		// cast below.
		if (item instanceof CarInfo) {
			CarInfo car = (CarInfo) item;
			plate.setText(car.carNum);
			detail.setText(counts(context, car));
		} else {
			OwnedCarsResponse.OwnedCar car = (OwnedCarsResponse.OwnedCar) item;
			plate.setText(car.carNum);
			detail.setText(car.limited ? context.getString(R.string.earlierhome_limited, car.numbers)
					: context.getString(R.string.earlierhome_not_limited));
		}
		return row;
	}

	public HeaderHolder getHeaderHolder() {
		return headerHolder;
	}

	public CarHolder getCarHolder() {
		return carHolder;
	}

	/** The count, points and fine of the car's violations in all its cities. */
	static String counts(Context context, CarInfo car) {
		// The totals sum every record of every city in violationMap. For example, two records with
		// points "3" and "6" and fines "200" and "100" give 2, 9 and 300.
		int count = 0;
		int points = 0;
		int fine = 0;
		for (ArrayList<ViolationRecord> list : car.violationMap.values()) {
			for (ViolationRecord r : list) {
				count++;
				points += number(r.points);
				fine += number(r.fine);
			}
		}
		return context.getString(R.string.earlierhome_counts, count, points, fine);
	}

	/**
	 * Keeps only the digits, so text such as "200 yuan" reads as 200, and null or digit-free text
	 * reads as 0.
	 */
	private static int number(String text) {
		String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/** The city and its weather; while paused (a page being dragged) the city name is not changed. */
	public static class HeaderHolder {
		final HelperWeatherLayout view;
		private final AppState appState;
		/**
		 * Set by pause and cleared by resume; while set, updateCity does nothing.
		 */
		private boolean paused;

		HeaderHolder(HelperWeatherLayout view, AppState appState) {
			this.view = view;
			this.appState = appState;
			view.setCityName(appState.adminName);
		}

		public void updateCity(String name) {
			if (!paused) {
				view.setCityName(name);
			}
		}

		public void refreshWeather() {
			view.refreshWeather();
		}

		public void showNoWeather() {
			view.showNoWeather();
		}

		public void pause() {
			paused = true;
		}

		/**
		 * Restores the name from appState.adminName rather than the last name passed to updateCity
		 * while paused.
		 */
		public void resume() {
			paused = false;
			view.setCityName(appState.adminName);
		}
	}

	/**
	 * The car shown: its plate, its violations ({@link ScoreLayout}), its newest unhandled one, and
	 * the car price entries under them.
	 */
	public static class CarHolder {
		final LinearLayout view;
		private final Context context;
		private final TextView plate;
		private final ScoreLayout score;
		private final TextView latest;

		CarHolder(Context context, ScoreLayout score, CarPriceLayout prices) {
			this.context = context;
			this.score = score;
			// Inflated without a parent, because the view is returned as a whole list row by
			// getView.
			view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.earlierhome_car_summary, null);
			plate = (TextView) view.findViewById(R.id.earlierhome_summary_plate);
			latest = (TextView) view.findViewById(R.id.earlierhome_summary_latest);
			// The score and price layouts are added after the children inflated from the summary
			// layout, so they sit below the plate and the latest violation.
			view.addView(score);
			view.addView(prices);
		}

		/**
		 * Leaves the latest-violation text as it is; showLatest sets it separately, and a null
		 * record clears it.
		 */
		public void update(CarInfo car) {
			plate.setText(car.carNum);
			score.bindData(car);
		}

		public void clear() {
			plate.setText("");
			latest.setText("");
			score.resetView();
		}

		public void showLatest(ViolationRecord record) {
			latest.setText(record == null ? "" : context.getString(R.string.earlierhome_latest, record.datestr, record.content));
		}
	}
}
