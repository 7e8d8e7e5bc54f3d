/*
 * Lists a car model's specs grouped by model year, newest year first, and reports the tapped spec
 * to a listener. newInstance packs the Model into the arguments, and onCreate unpacks it and sets
 * up empty collections. onCreateView builds the tree and starts the specs request. On success,
 * sortedCarSpecsByYear drops years at or below the lower limit and buckets the rest by year. It
 * then orders the buckets through a TreeMap with a reversed comparator and turns each bucket into
 * a YearGroup for the adapter. An empty result shows a toast instead of a list.
 */
package com.sohu.auto.helper.modules.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helper.entitys.newentity.Specs;
import com.sohu.auto.helper.entitys.newentity.YearGroup;
import com.sohu.auto.helper.modules.home.adapter.YearGroupsAdapter;
import com.sohu.auto.helper.network.DBNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.ToolUtil;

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

    private static final String ARG_MODEL = "model";

    private Model               mModel;
    private List<YearGroup>     mYearGroups;
    private IphoneTreeView      itvSpecsList;
    private YearGroupsAdapter mYearGroupsAdapter;
    /**
     * Year to specs, in descending year order once a response has been sorted; until then an empty
     * HashMap.
     */
    private Map<Integer, List<Specs>> mCarSpecsGroup;
    /**
     * Raw specs from the last response, before year filtering.
     */
    private List<Specs>         mSpecses;
    private OnSpecsClickListener mOnSpecsClickListener;

    public static final String RESULT_DATA_SPECS_ID = "specsID";
    public static final String RESULT_DATA_SPECS_YEAR = "specsYear";
    public static final String RESULT_DATA_SPECS_NAME = "specsName";

    //只显示晚于该年份的车款
    private final Integer TIME_LOWER_LIMIT = 2005;

    public static CarSpecsFragment newInstance(Model model) {
        CarSpecsFragment fragment = new CarSpecsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MODEL, Parcels.wrap(model));
        fragment.setArguments(args);
        return fragment;
    }

    public CarSpecsFragment() {
    }

    public void setOnSpecsClickListener(OnSpecsClickListener onSpecsClickListener) {
        mOnSpecsClickListener = onSpecsClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = Parcels.unwrap(getArguments().getParcelable(ARG_MODEL));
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
        itvSpecsList = (IphoneTreeView) view.findViewById(R.id.itv_specs_list_fragment_content);
        final View headView = inflater.inflate(R.layout.list_item_simple_side_slip_view_item_header, null);
        itvSpecsList.setHeaderView(headView, ToolUtil.dipToPx(getActivity(), 40) +2);

        getYearsGroup();
    }

    private void getYearsGroup() {
        // The callback works on the fields set in onCreate, so the request only starts after
        // onCreate has run.
        DBNetwork.getInstance().getSpecs(mModel.id, new Callback<Map<String, List<Specs>>>() {
            @Override
            public void success(Map<String, List<Specs>> stringListMap, Response response) {
                mSpecses = stringListMap.get("specs");
                sortedCarSpecsByYear();
                ResponseMsgUtils.d(getActivity(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(getActivity(), error);
            }
        });
    }
    /**
     * 按年份分组，年份降序排列
     */
    private void sortedCarSpecsByYear() {
        // Example: specs with years 2004, 2006, 2010 and 2006 give {2006: [first 2006, second
        // 2006], 2010: [2010]}. 2004 is dropped, and specs within one year keep their response
        // order.
        Map<Integer, List<Specs>> tempMap = new HashMap<Integer, List<Specs>>();
        for (Specs specs : mSpecses) {
            // The test is strict, so a spec from exactly 2005 is left out as well.
            if (specs.year > TIME_LOWER_LIMIT) {
                if (!tempMap.containsKey(specs.year)) {
                    List<Specs> childSpecs = new ArrayList<Specs>();
                    childSpecs.add(specs);
                    tempMap.put(specs.year, childSpecs);
                } else {
                    tempMap.get(specs.year).add(specs);
                }
            }
        }

        // Copying into the descending TreeMap turns the example into 2010 then 2006, which is the
        // order the groups are built in below.
        mCarSpecsGroup = rankedCarSpecsByYear(tempMap);

        // The list is cleared rather than replaced, so it stays the same object that the click
        // handler reads.
        mYearGroups.clear();
        for (Map.Entry<Integer, List<Specs>> entry : mCarSpecsGroup.entrySet()) {
            YearGroup yearGroup = new YearGroup();
            yearGroup.year = entry.getKey();
            yearGroup.specses = entry.getValue();
            mYearGroups.add(yearGroup);
        }

        // With nothing left after filtering, the toast is shown only while the fragment has an
        // activity, and no adapter is set.
        if (mYearGroups.size() == 0) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.car_specs_activity_no_service_toast),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            mYearGroupsAdapter = new YearGroupsAdapter(getActivity(), mYearGroups);
            itvSpecsList.setAdapter(mYearGroupsAdapter);
        }

        // The handler is set even when the list is empty. It resolves positions against
        // mYearGroups, the same list the adapter was built from.
        itvSpecsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Specs specs = mYearGroups.get(groupPosition).specses.get(childPosition);
                if (mOnSpecsClickListener != null) {
                    mOnSpecsClickListener.onSpecsClick(specs);
                }
                // Returning false reports the click as not handled, so the list's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * 降序排序，比较器
     */
    private Map<Integer, List<Specs>> rankedCarSpecsByYear(
            Map<Integer, List<Specs>> map) {
        Map<Integer, List<Specs>> sortMap = new TreeMap<Integer, List<Specs>>(
                new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    class MapKeyComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer integer, Integer t1) {
            // Swapping the arguments reverses natural order. For example, compare(2006, 2010) is
            // 2010.compareTo(2006), a positive number, so 2006 sorts after 2010.
            return t1.compareTo(integer);
        }
    }

    /**
     * Implemented by the host to receive the Specs behind a tapped child row.
     */
    public interface OnSpecsClickListener {
        void onSpecsClick(Specs specs);
    }

}
