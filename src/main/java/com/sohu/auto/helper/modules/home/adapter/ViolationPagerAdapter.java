/*
 * Makes one page per car of ViolationMainActivity. The number of pages comes from the list given
 * here, but each page holds only its index and reads its car again from the activity's
 * AppState.cars when its view is made and when it is tapped. A page shows the plate and either a
 * querying text or the totals from CarListAdapter.counts, and a tap opens openViolationDetail for
 * that car.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.modules.home.ViolationMainActivity;

import java.util.List;

/**
 * A page per car of the violation home: its plate and its violations; a tap opens them. Pages are
 * made again on every change, so a query's result shows at once.
 */
public class ViolationPagerAdapter extends FragmentStatePagerAdapter {
	private final List<CarInfo> cars;

	public ViolationPagerAdapter(FragmentManager fm, List<CarInfo> cars, ViolationMainActivity activity) {
		super(fm);
		this.cars = cars;
	}

	@Override
	public Fragment getItem(int position) {
		CarPageFragment page = new CarPageFragment();
		Bundle args = new Bundle();
		// Only the index is stored, so a page recreated from saved state picks up the car then at
		// that index.
		args.putInt("position", position);
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages,
		// which rebuilds their texts.
		return POSITION_NONE;
	}

	/** The page of the car at the "position" argument of the violation home's cars. */
	public static class CarPageFragment extends Fragment implements View.OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.earlierhome_car_row, container, false);
			ViolationMainActivity home = (ViolationMainActivity) getActivity();
			int position = getArguments().getInt("position");
			// An index past the end of the current car list leaves the layout's own texts. A
			// queryState of 0 shows the querying text; any other value shows the totals.
			if (position < home.AppState.cars.size()) {
				CarInfo car = home.AppState.cars.get(position);
				((TextView) view.findViewById(R.id.earlierhome_row_plate)).setText(car.carNum);
				((TextView) view.findViewById(R.id.earlierhome_row_detail)).setText(car.queryState == 0
						? getString(R.string.earlierhome_querying) : CarListAdapter.counts(home, car));
			}
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			ViolationMainActivity home = (ViolationMainActivity) getActivity();
			int position = getArguments().getInt("position");
			// Checked again at tap time, since the car list may have shrunk after the page was
			// made.
			if (position < home.AppState.cars.size()) {
				home.openViolationDetail(home.AppState.cars.get(position), position);
			}
		}
	}
}
