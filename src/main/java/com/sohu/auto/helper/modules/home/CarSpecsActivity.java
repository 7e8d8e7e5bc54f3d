/*
 * Lets the user choose a specs entry for a model picked in the brand and model views that
 * BaseBrandActivity supplies. When onModelsItemClick fires, the model and brand are remembered and
 * that model's specs are fetched through DBNetwork. sortedCarSpecsByYear drops specs not newer
 * than TIME_LOWER_LIMIT and groups the rest by year, newest first. It then shows them as
 * expandable groups in a side panel. Tapping a specs entry returns model, brand and specs as
 * RESULT_OK extras, under keys CarSelectActivity also reads.
 */
package com.sohu.auto.helper.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.newentity.Specs;
import com.sohu.auto.helper.entitys.newentity.YearGroup;
import com.sohu.auto.helper.modules.home.adapter.YearGroupsAdapter;
import com.sohu.auto.helper.modules.home.view.SideslipView;
import com.sohu.auto.helper.network.DBNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarSpecsActivity extends BaseBrandActivity implements View.OnClickListener {


    /**
     * Side panel from getSecondSv that holds contentView, the year list.
     */
    private SideslipView yearSlipView;
    private View contentView;
    private TextView
            secondTitleTv, secondCloseTv, secondBackTv;
    private IphoneTreeView itvYearsGroup;
    private List<Specs> mSpecses;
    /**
     * Specs grouped by year in descending order once rankedCarSpecsByYear has run; mYearGroups is
     * built from it in that order.
     */
    private Map<Integer, List<Specs>> mCarSpecsGroup;
    private List<YearGroup> mYearGroups;
    private String mModelPic;
    private String mModelName;
    private String mBrandName;
    private int mModelId;
    private int mBrandId;
    YearGroupsAdapter mYearGroupsAdapter;

    //KEY
    public static final String RESULT_DATA_SPECS_ID = "specsID";
    /**
     * Key strings shared with CarSelectActivity and ChangeCarModelActivity, which read or write
     * the same bundle layout.
     */
    public static final String RESULT_DATA_SPECS_YEAR = "specsYear";
    public static final String RESULT_DATA_SPECS_NAME = "specsName";

    /**
     * Exclusive lower bound: a specs entry from 2005 itself is dropped, and one from 2006 is kept.
     */
    private final Integer TIME_LOWER_LIMIT=2005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
    }

    private void initParams() {
        mSpecses = new ArrayList<Specs>();
        mCarSpecsGroup = new HashMap<Integer, List<Specs>>();
        mYearGroups = new ArrayList<YearGroup>();

    }

    private void initViews() {
        initSlipView();
    }


    private void initSlipView() {
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_series, null);
        itvYearsGroup = (IphoneTreeView) contentView.findViewById(R.id.seriesListView);
        View headView = LayoutInflater.from(mContext).inflate(R.layout.list_item_simple_side_slip_view_item_header, null);
        // Height for the pinned group header: 44dp converted to pixels, plus 2 px.
        itvYearsGroup.setHeaderView(headView, ToolUtil.dipToPx(mContext, 44) + 2);

        itvYearsGroup.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Group and child positions index straight into mYearGroups and its specs lists,
                // the same lists the adapter was built from, in the same order.
                YearGroup yearGroup = mYearGroups.get(groupPosition);
                Specs specs = yearGroup.specses.get(childPosition);

                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putInt("modelID", mModelId);
                bundle.putString("modelName", mModelName);
                bundle.putString("modelPic", mModelPic);
                bundle.putInt("brandID", mBrandId);
                bundle.putString("brandName", mBrandName);
                bundle.putInt(RESULT_DATA_SPECS_ID, specs.id);
                bundle.putInt(RESULT_DATA_SPECS_YEAR, specs.year);
                bundle.putString(RESULT_DATA_SPECS_NAME, specs.name);

                intent.putExtras(bundle);

                setResult(Activity.RESULT_OK, intent);
                closeActivity(CarSpecsActivity.class.getName());
                return false;
            }
        });
        secondTitleTv = (TextView) contentView.findViewById(R.id.seriesTetleTv);
        secondCloseTv = (TextView) contentView.findViewById(R.id.closeTv);
        secondBackTv = (TextView) contentView.findViewById(R.id.backTv);
        secondBackTv.setVisibility(View.VISIBLE);
        secondCloseTv.setOnClickListener(this);
        secondBackTv.setOnClickListener(this);
        yearSlipView = getSecondSv();
        yearSlipView.addView(contentView);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close hides both the year panel and the base class's models panel. Back hides only
            // the year panel, so the models stay visible.
            case R.id.closeTv:
                yearSlipView.hide();
                getModelGroups().hide();
                break;
            case R.id.backTv:
                yearSlipView.hide();
                break;
        }
    }


    @Override
    public void onModelsItemClick(Integer modelID, String modelName, String modelPic, Integer brandID, String brandName) {
        mModelId = modelID;
        mModelName = modelName;
        mModelPic = modelPic;
        mBrandId = brandID;
        mBrandName = brandName;

        // Captured per request. If the user taps model 10 and then model 12 before the first
        // reply, mModelId is 12 when the reply for 10 arrives. That reply is dropped, so only the
        // latest model's specs are shown.
        final int requestedModelId = modelID;
        DBNetwork.getInstance().getSpecs(modelID, new Callback<Map<String, List<Specs>>>() {
            @Override
            public void success(Map<String, List<Specs>> stringListMap, Response response) {
                if (requestedModelId != mModelId) {
                    return;
                }
                // The specs list is read from the "specs" entry of the response map.
                mSpecses = stringListMap.get("specs");
                sortedCarSpecsByYear();
                ResponseMsgUtils.d(mContext, response);
            }

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(mContext, error);
            }
        });


    }

    @Override
    public void onBrandClick(int groupPosition, int childPosition) {
        super.onBrandClick(groupPosition, childPosition);
        // Picking another brand also closes the year panel.
        yearSlipView.hide();
    }

    /**
     * This method handles sorted by year.
     */
    private void sortedCarSpecsByYear() {
        // Temporary buckets keyed by year; rankedCarSpecsByYear later puts them in descending year
        // order.
        Map<Integer, List<Specs>> tempMap = new HashMap<Integer, List<Specs>>();

        for (Specs specs : mSpecses) {
            // For example, with specs from 2014, 2005 and 2014, the 2005 one is skipped and one
            // 2014 bucket of two specs is made.
            if(specs.year>TIME_LOWER_LIMIT){
                if (tempMap.containsKey(specs.year)) {
                    tempMap.get(specs.year).add(specs);
                }else{
                    List<Specs> childSpecs = new ArrayList<Specs>();
                    childSpecs.add(specs);
                    tempMap.put(specs.year, childSpecs);

                }
            }

        }

        mCarSpecsGroup = rankedCarSpecsByYear(tempMap);
        // Cleared before refilling so that groups from the previous model don't remain.
        mYearGroups.clear();

        //add data
        for (Map.Entry<Integer, List<Specs>> entry : mCarSpecsGroup.entrySet()) {
            // Entries come out of the TreeMap in descending year order, e.g. 2014, 2012, 2010.
            // Each group's list is the same list object stored in the map.
            YearGroup yearGroup = new YearGroup();
            yearGroup.year = entry.getKey();
            yearGroup.specses = entry.getValue();
            mYearGroups.add(yearGroup);
        }

        // With no group left, from an empty reply or when all years are 2005 or earlier, only a
        // toast is shown. The adapter and panel are left as they were.
        if (mYearGroups.size() == 0) {
            Toast.makeText(this, getResString(R.string.car_specs_activity_no_service_toast), Toast.LENGTH_SHORT).show();
        } else {
            mYearGroupsAdapter = new YearGroupsAdapter(mContext, mYearGroups);
            itvYearsGroup.setAdapter(mYearGroupsAdapter);
            secondTitleTv.setText(mModelName);
            yearSlipView.show();
        }
    }

    /**
     * This method handles Map sorting (years descending).
     */
    private Map<Integer, List<Specs>> rankedCarSpecsByYear(Map<Integer, List<Specs>> map) {
        // putAll copies the entries but not the lists: the returned map holds the same list
        // objects as the input map.
        Map<Integer, List<Specs>> sortMap = new TreeMap<Integer, List<Specs>>(
                new MapKeyComparator());
        sortMap.putAll(map);

        return sortMap;
    }

    class MapKeyComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer integer, Integer t1) {
            // The arguments are swapped to reverse natural order. compare(2012, 2014) returns
            // 2014.compareTo(2012), a positive value, so 2014 sorts first.
            return t1.compareTo(integer);
        }
    }
}
