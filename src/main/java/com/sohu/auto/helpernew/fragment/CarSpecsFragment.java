/*
 * Shows the specs of one car model grouped by model year, newest year first, in an expandable tree
 * list. newInstance parcels the Model into the arguments, onCreate unwraps it, and onCreateView
 * inflates the layout and starts the network load through initViews. On success the specs are
 * bucketed by year, reordered by descending year, turned into YearGroup rows for the adapter, and
 * the load listener is told; a failure only goes to the load listener. Both listeners are optional
 * and null-checked before each call, so they should be set before the load returns.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.adapter.YearGroupsAdapter;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.Specs;
import com.sohu.auto.helpernew.entity.garage.YearGroup;
import com.sohu.auto.helpernew.network.service.DBNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarSpecsFragment extends Fragment {

	public static final String RESULT_DATA_SPECS_ID = "specsID";
	public static final String RESULT_DATA_SPECS_NAME = "specsName";
	public static final String RESULT_DATA_SPECS_YEAR = "specsYear";

	private static final String ARG_MODEL = "model";
	/**
	 * Only specs whose year is strictly greater than this are kept, so 2005 itself is dropped and
	 * 2006 is the oldest year that can appear.
	 */
	private final Integer TIME_LOWER_LIMIT = 2005;

	private Model mModel;
	private List<Specs> mSpecses;
	private List<YearGroup> mYearGroups;
	/**
	 * Year to specs, replaced by sortedCarSpecsByYear with a TreeMap in descending year order;
	 * mYearGroups holds the same groups in the same order.
	 */
	private Map<Integer, List<Specs>> mCarSpecsGroup;
	private YearGroupsAdapter mYearGroupsAdapter;

	private LinearLayout llNoContent;
	private IphoneTreeView itvSpecsList;

	private OnSpecsClickListener mOnSpecsClickListener;
	private OnSpecsLoadListener mOnSpecsLoadListener;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param model
	 * @return A new instance of fragment CarSpecsFragment.
	 */
	public static CarSpecsFragment newInstance(Model model) {
		CarSpecsFragment fragment = new CarSpecsFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_MODEL, Parcels.wrap(model));
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnSpecsClickListener(OnSpecsClickListener onSpecsClickListener) {
		mOnSpecsClickListener = onSpecsClickListener;
	}

	public void setOnSpecsLoadListener(OnSpecsLoadListener onSpecsLoadListener) {
		mOnSpecsLoadListener = onSpecsLoadListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built through newInstance so the ARG_MODEL argument is present;
		// mModel.id is needed later for the load.
		mModel = (Model) Parcels.unwrap(getArguments().getParcelable(ARG_MODEL));

		mSpecses = new ArrayList<>();
		mCarSpecsGroup = new HashMap<>();
		mYearGroups = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_specs, container, false);

		initViews(inflater, view);

		return view;
	}

	private void initViews(LayoutInflater inflater, View view) {
		llNoContent = (LinearLayout) view.findViewById(R.id.ll_fragment_car_specs_no_content);
		itvSpecsList = (IphoneTreeView) view.findViewById(R.id.itv_specs_list_fragment_content);
		View headView = inflater.inflate(R.layout.list_item_simple_side_slip_view_item_header, null);
		// The header height is passed as 40dp converted to pixels, plus 2 pixels.
		itvSpecsList.setHeaderView(headView, ToolUtil.dipToPx(getActivity(), 40) + 2);
		// Loading starts only after both views are bound, because the success path writes to
		// llNoContent and itvSpecsList.
		getYearsGroup();
	}

	private void getYearsGroup() {
		DBNetwork.getInstance().getSpecs(mModel.id, new Callback<Map<String, List<Specs>>>() {
			@Override
			public void success(Map<String, List<Specs>> stringListMap, Response response) {
				// The response maps keys to spec lists; only the "specs" entry is used.
				mSpecses = stringListMap.get("specs");
				// Grouping runs before onLoadSuccess so the listener receives the already filled
				// mYearGroups.
				sortedCarSpecsByYear();

				if (mOnSpecsLoadListener != null) {
					mOnSpecsLoadListener.onLoadSuccess(mYearGroups, response);
				}

				ResponseMsgUtils.d(getActivity(), response);
			}

			@Override
			public void failure(RetrofitError error) {

				if (mOnSpecsLoadListener != null) {
					mOnSpecsLoadListener.onLoadFailure(error);
				}

				ResponseMsgUtils.d(getActivity(), error);
			}
		});
	}

	private void sortedCarSpecsByYear() {
		Map<Integer, List<Specs>> tempMap = new HashMap<>();
		// Example: specs with years 2004, 2010, 2012 and 2010 give {2010: two specs, 2012: one
		// spec}; the 2004 spec is skipped.
		for (Specs specs : mSpecses) {
			if (specs.year > TIME_LOWER_LIMIT) {
				if (tempMap.containsKey(specs.year)) {
					tempMap.get(specs.year).add(specs);
				} else {
					List<Specs> childSpecs = new ArrayList<>();
					childSpecs.add(specs);
					tempMap.put(specs.year, childSpecs);
				}
			}
		}

		mCarSpecsGroup = rankedCarSpecsByYear(tempMap);
		// Cleared first so a repeated load does not append duplicate groups; entries arrive in
		// TreeMap order, e.g. 2012 then 2010.
		mYearGroups.clear();
		for (Map.Entry<Integer, List<Specs>> entry : mCarSpecsGroup.entrySet()) {
			YearGroup yearGroup = new YearGroup();
			yearGroup.year = entry.getKey();
			yearGroup.specses = entry.getValue();
			mYearGroups.add(yearGroup);
		}

		// With no year groups the empty view is shown and no adapter is set.
		if (mYearGroups.size() == 0) {
			llNoContent.setVisibility(View.VISIBLE);
		} else {
			llNoContent.setVisibility(View.GONE);
			mYearGroupsAdapter = new YearGroupsAdapter(getActivity(), mYearGroups);
			itvSpecsList.setAdapter(mYearGroupsAdapter);
		}
		itvSpecsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
										long id) {

				// Group and child positions index mYearGroups directly, which matches the list
				// because the adapter was built on this same list.
				Specs specs = mYearGroups.get(groupPosition).specses.get(childPosition);
				if (mOnSpecsClickListener != null) {
					mOnSpecsClickListener.onSpecsClick(specs);
				}
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});
	}

	private Map<Integer, List<Specs>> rankedCarSpecsByYear(Map<Integer, List<Specs>> map) {
		Map<Integer, List<Specs>> sortMap = new TreeMap<Integer, List<Specs>>(
				new MapKeyComparator());

		sortMap.putAll(map);

		return sortMap;
	}

	class MapKeyComparator implements Comparator<Integer> {

		@Override
		public int compare(Integer first, Integer second) {
			// Arguments are reversed to sort descending: compare(2010, 2012) is positive, so 2012
			// is placed before 2010.
			return second.compareTo(first);
		}
	}

	public interface OnSpecsClickListener {
		void onSpecsClick(Specs specs);
	}

	public interface OnSpecsLoadListener {
		void onLoadSuccess(List<YearGroup> yearGroups, Response response);

		void onLoadFailure(RetrofitError error);
	}
}
