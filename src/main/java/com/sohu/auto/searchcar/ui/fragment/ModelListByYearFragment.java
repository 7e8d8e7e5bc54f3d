/*
 * Lists a car model's trims for one year inside an IphoneTreeView, grouped by the keys of the
 * returned map, with a pinned group header. onCreate reads the model id, year and compared ids
 * from the arguments. onInitView builds the adapter and wires its row callbacks to the calculator
 * and inquiry-price screens. lazyLoad fetches the map and hands the grouped lists to the adapter.
 * The owner can read the first trim id after a load and push new compared ids through notifyData.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.activity.CalculatorActivity;
import com.sohu.auto.searchcar.ui.adapter.ModelListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelListByYearFragment extends LazyLoadBaseFragment {
    private IphoneTreeView elvModelList;
    private ModelListAdapter mAdapter;
    private int mModelId;
    private int mYear;
    /**
     * Compared ids from the arguments; notifyData refills this same list in place.
     */
    private ArrayList<String> mComparedIds;
    /**
     * Parallel to mSweptVolumes: entry i holds the trims under group key i, in the map's iteration
     * order.
     */
    private ArrayList<List<Trim>> mModelLists;
    private ArrayList<String> mSweptVolumes;
    /**
     * Stays null until a load returns a non-empty first group.
     */
    private String mFirstTrimId;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_model_list_by_year;
    }

    @Override
    protected void onInitView() {
        elvModelList = (IphoneTreeView) findViewById(R.id.elv_model_list);
        TextView header = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.model_list_group_item, null);
        // The inflated group row serves as the pinned header view.
        elvModelList.setHeaderView(header, 0);
        mAdapter = new ModelListAdapter();
        mAdapter.setCallback(new ModelListAdapter.Callback() {
            @Override
            public void toCalculator(String trimId) {
                toCalculatorActivity(trimId);
            }

            @Override
            public void toInquirePrice(String trimId) {
                toInquirePriceActivity(trimId);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry modelId, year and comparedIds under exactly these keys.
        mModelId = getArguments().getInt("modelId");
        mYear = getArguments().getInt("year");
        mComparedIds = getArguments().getStringArrayList("comparedIds");
        mSweptVolumes = new ArrayList<>();
        mModelLists = new ArrayList<>();
    }

    @Override
    protected void lazyLoad() {
        // Fetches on the io scheduler, delivers on the main thread, and is bound to the holding
        // activity's lifecycle so the subscription ends with it.
        SearchCarAPI.getInstance()
                .getModelListByYear(mModelId, mYear, CityHelper.getInstance().getCurrentCityCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().<Response<Map<String, List<Trim>>>>bindToLifecycle())
                .subscribe(new NetSubscriber<Map<String, List<Trim>>>() {
                    @Override
                    public void onSuccess(Map<String, List<Trim>> map) {
                        if (map != null) {
                            // Each entry adds its key and its trim list at the same index, so both
                            // lists are appended to rather than replaced.
                            for (Map.Entry<String, List<Trim>> entry : map.entrySet()) {
                                mSweptVolumes.add(entry.getKey());
                                mModelLists.add(entry.getValue());
                            }
                            mAdapter.setData(mSweptVolumes, mModelLists, mModelId, mYear);
                            mAdapter.setComparedIds(mComparedIds, mModelId);
                            elvModelList.setAdapter(mAdapter);
                            // An empty result has no first trim to remember
                            if (!mModelLists.isEmpty() && mModelLists.get(0) != null && !mModelLists.get(0).isEmpty()) {
                                mFirstTrimId = String.valueOf(mModelLists.get(0).get(0).getId());
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    public void toCalculatorActivity(String trimId) {
        Intent intent = new Intent(mActivity, CalculatorActivity.class);
        intent.putExtra("trimId", trimId);
        startActivity(intent);
    }

    public void toInquirePriceActivity(String trimId) {
        // The inquiry route takes the id under trim_id, while the calculator intent uses trimId.
        RouterManager.getInstance().createUri("/searchCar/inquiryPrice")
                .addParams("trim_id", trimId)
                .buildByUri();
    }

    /**
     * Returns null if no load has yet produced a first trim.
     */
    public String getFirstTrimId() {
        return mFirstTrimId;
    }

    public void notifyData(ArrayList comparedModelIds) {
        // The stored list is cleared and refilled so it matches what the adapter receives; call
        // this only after onInitView has created mAdapter.
        mComparedIds.clear();
        mComparedIds.addAll(comparedModelIds);
        mAdapter.setComparedIds(comparedModelIds, mModelId);
        mAdapter.notifyDataSetChanged();
    }


}
