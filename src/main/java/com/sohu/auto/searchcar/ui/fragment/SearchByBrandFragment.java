/*
 * Shows the new-car brand screen. One request fetches hot brands, selected cars and hot models,
 * and a second fetches the brand groups keyed by index. Both feed one SearchByBrandAdapter.
 * onInitView builds the views and adapter, then calls initData. initData either shows the
 * no-network tip or starts getSearchCarMulti, which goes on to getBrands from both its success and
 * failure callbacks; only getBrands ends the loading state. initBrandList turns the brand map into
 * CarBrand groups, routes clicks on brand rows and hot-brand grid cells to the brand detail page,
 * and attaches the adapter. Both requests are held in mSubscription and cleared with the view.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.iphonetreeview.IndexIndicatorView;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.Brand;
import com.sohu.auto.searchcar.entity.CarBrand;
import com.sohu.auto.searchcar.entity.grand.HotBrandModel;
import com.sohu.auto.searchcar.entity.grand.SearchCarMultiModel;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.adapter.SearchByBrandAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * desc 品牌车型fragment
 */
public class SearchByBrandFragment extends BaseFragmentSearchCar {
    /**
     * Hot brands from the last multi request that returned a model; stays null if that request
     * failed or gave no model, and the grid click listener indexes into it.
     */
    private List<HotBrandModel> mHotBrands;
    /**
     * Brand groups behind the tree list; only groups with at least one brand are added, and list
     * group positions from 5 upward map onto this list.
     */
    private List<CarBrand> mListExpand;
    private IphoneTreeView itvBrands;
    private IndexIndicatorView mIndexView;
    private ScrollView svIndex;
    private View headView;
    private SearchByBrandAdapter mAdapter;
    private BaseTipsView btvTips;
    /**
     * Holds both network subscriptions so onDestroyView can unsubscribe them; clear() leaves the
     * composite usable for a rebuilt view.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_by_brand;
    }

    @Override
    protected void onInitView() {
        mListExpand = new ArrayList<>();
        itvBrands = (IphoneTreeView) findViewById(R.id.itv_listView);
        mIndexView = (IndexIndicatorView) findViewById(R.id.iiv_indexView);
        svIndex = (ScrollView) findViewById(R.id.sv_indexScrollView);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_drawer_group,
                null);
        // The pinned group header height is 40dp converted to pixels, plus 2 pixels.
        itvBrands.setHeaderView(headView, DeviceInfo.dip2px(getActivity(), 40) + 2);
        // Full-screen devices get a larger top offset for the list (160dp vs 109dp) and more
        // vertical padding on the index column (110dp vs 50dp).
        if (DeviceInfo.isFullScreenDevice(getHoldingActivity())) {
            itvBrands.setExtraTop(Utils.dp2px(getContext(), 160), true);
            svIndex.setPadding(0, Utils.dp2px(getContext(), 110), 0, Utils.dp2px(getContext(), 110));
        } else {
            itvBrands.setExtraTop(Utils.dp2px(getContext(), 109), true);
            svIndex.setPadding(0, Utils.dp2px(getContext(), 50), 0, Utils.dp2px(getContext(), 50));
        }
        // The adapter is built around mListExpand, which initBrandList fills before the adapter is
        // attached.
        mAdapter = new SearchByBrandAdapter(mListExpand);
        btvTips = (BaseTipsView) findViewById(R.id.btv_search_by_brand_fragment_error_view);
        // Tapping the tip retries the whole load, starting again with the network check.
        btvTips.setOnClickListener(v -> initData());
        initData();
    }


    private void initData() {
        // Without a network the tip is shown and no request is made.
        if (!DeviceInfo.isNetworkAvailable(mActivity)) {
            btvTips.setVisibility(View.VISIBLE);
            btvTips.setTips(getResources().getString(R.string.tips_view_net_no_connection));
        } else {
            getSearchCarMulti();
        }

    }

    private void getSearchCarMulti() {
        // Loading starts here but is stopped only in getBrands' callbacks.
        startLoading();
        btvTips.setVisibility(View.GONE);
        mSubscription.add(SearchCarAPI.getInstance()
                .getSearchCarMulti()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().bindToLifecycle())
                .subscribe(new NetSubscriber<SearchCarMultiModel>() {
                    @Override
                    public void onSuccess(SearchCarMultiModel model) {
                        // A null model leaves the hot sections unset, but brands are still loaded.
                        if (model != null) {
                            mHotBrands = model.hotBrands;
                            mAdapter.setHotBrands(mHotBrands);
                            mAdapter.setSelectCars(model.selectCars);
                            mAdapter.setHotCarModels(model.hotCars);
                        }
                        getBrands();

                    }

                    @Override
                    public void onFailure(NetError error) {
                        // A failed multi request is not shown as an error; the brand list still
                        // loads.
                        getBrands();
                    }
                }));
    }

    private void getBrands() {
        mSubscription.add(SearchCarAPI.getInstance()
                .getBrands()
                .compose(TransformUtils.defaultNetConfig())
                .subscribe(new ResponseSubscriber<Map<String, List<Brand>>>() {
                    @Override
                    public void onSuccess(Map<String, List<Brand>> brandIndexList) {
                        // Success hides any tip left over from an earlier failure.
                        btvTips.setVisibility(View.GONE);
                        stopLoading();
                        initBrandList(brandIndexList);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Only a failed brand request shows the network-error tip, which can be
                        // tapped to retry.
                        btvTips.setVisibility(View.VISIBLE);
                        stopLoading();
                        btvTips.setTips(getResources().getString(R.string.tips_view_net_error));
                    }
                }));
    }

    private void initBrandList(Map<String, List<Brand>> brandIndexList) {
        // Map iteration order sets the group order; null or empty lists are skipped, so every
        // group added has at least one child.
        for (Map.Entry<String, List<Brand>> entry : brandIndexList.entrySet()) {
            CarBrand carBrand = new CarBrand();
            carBrand.cap = entry.getKey();
            carBrand.list = entry.getValue();
            if (carBrand.list == null || carBrand.list.size() == 0) {
                continue;
            }

            mListExpand.add(carBrand);
        }
        itvBrands.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Clicks in groups below 5 are ignored; otherwise the group is shifted by 5 into
            // mListExpand, e.g. group 7, child 3 opens mListExpand.get(2).list.get(3).
            if (groupPosition >= 5 && childPosition >= 0) {
                mUMengMap.clear();
                mUMengMap.put("Type", "Brands");
                MobclickAgent.onEvent(v.getContext(), "DB_click", mUMengMap);
                RouterManager.getInstance()
                        .createUri("/searchCar/brandDetail")
                        .addParams("carBrandId",
                                "" + mListExpand.get(groupPosition - 5).list.get(childPosition).id)
                        .addParams("carBrandName",
                                mListExpand.get(groupPosition - 5).list.get(childPosition).name)
                        .buildByUri();
            }
            // Returning false leaves the click unconsumed, so the list's default child-click
            // handling still runs.
            return false;
        });

        // The event is logged before the null check, so a click on a null slot is counted but
        // opens nothing.
        mAdapter.setOnGridItemClickListener((v, position) -> {
            mUMengMap.clear();
            mUMengMap.put("Type", "Brands");
            MobclickAgent.onEvent(v.getContext(), "DB_click", mUMengMap);
            if (mHotBrands.get(position) != null) {
                int carId = mHotBrands.get(position).id;
                RouterManager.getInstance()
                        .createUri("/searchCar/brandDetail")
                        .addParams("carBrandId", carId + "")
                        .addParams("carBrandName", mHotBrands.get(position).name)
                        .buildByUri();
            }
        });

        // The adapter is attached only after both listeners are set, so rows never show without
        // click handling.
        itvBrands.setAdapter(mAdapter, mIndexView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubscription.clear();
    }

    @Override
    public void onDestroy() {
        if (itvBrands != null) {
            // Guarded because onInitView may not have run before the fragment is destroyed.
            itvBrands.removeDialogText();
        }
        super.onDestroy();
    }
}
