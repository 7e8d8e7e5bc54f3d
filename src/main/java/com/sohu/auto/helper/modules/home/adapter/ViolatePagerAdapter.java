package com.sohu.auto.helper.modules.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.modules.home.ViolateMainActivityNotUse;
import com.sohu.auto.helper.modules.home.view.AutoCardViewNew;
import com.sohu.auto.helper.modules.home.view.HomeRefreshListener;

import java.util.List;

/**
 * A card per car of the home ({@link AutoCardViewNew}). The page shown tells its screen once it
 * is laid out ({@link HomeRefreshListener#onViewsReady}); {@link #refresh} shows the cars' state
 * again on the cards made.
 */
public class ViolatePagerAdapter extends FragmentStatePagerAdapter {
	private final List<CarInfo> cars;
	private final SparseArray<CardFragment> fragments = new SparseArray<CardFragment>();

	public ViolatePagerAdapter(FragmentManager fm, List<CarInfo> cars, ViolateMainActivityNotUse activity) {
		super(fm);
		this.cars = cars;
	}

	@Override
	public Fragment getItem(int position) {
		CardFragment page = new CardFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		page.setArguments(args);
		return page;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CardFragment fragment = (CardFragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

	public void refresh() {
		for (int i = 0; i < fragments.size(); i++) {
			View view = fragments.valueAt(i).getView();
			if (view instanceof AutoCardViewNew) {
				((AutoCardViewNew) view).refresh();
			}
		}
	}

	/** The card of the car at the "position" argument of the home's cars. */
	public static class CardFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ViolateMainActivityNotUse home = (ViolateMainActivityNotUse) getActivity();
			int position = getArguments().getInt("position");
			if (position >= home.AppState.cars.size()) {
				return null;
			}
			return new AutoCardViewNew(home, home, home.AppState.cars.get(position));
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			ViolateMainActivityNotUse home = (ViolateMainActivityNotUse) getActivity();
			if (getArguments().getInt("position") == home.getCurrentPage()) {
				view.post(new Runnable() {
					@Override
					public void run() {
						// a card replaced (the garage reloaded) before its view came up is no longer in the home
						if (getActivity() != null) {
							((HomeRefreshListener) getActivity()).onViewsReady();
						}
					}
				});
			}
		}
	}
}
