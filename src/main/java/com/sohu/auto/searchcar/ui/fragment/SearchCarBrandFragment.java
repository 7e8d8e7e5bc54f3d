/*
 * Lets the user pick brands as search conditions. Two maps from category to name-keyed items are
 * kept: mConditionMap holds the committed conditions, possibly handed in by the caller, and
 * mSelectedMap is a deep-cloned working copy that the adapter edits. Brands under "rootBrandId"
 * show as removable chips in a horizontal strip that updateParamsUI rebuilds. Confirm deep-clones
 * the working copy back into mConditionMap and posts it on the default EventBus as a ParamsMap of
 * type 1. Showing the fragment again drops uncommitted edits by recloning from mConditionMap.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SVGDrawableUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.iphonetreeview.IndexIndicatorView;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.Brand;
import com.sohu.auto.searchcar.entity.CarBrand;
import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.ConditionParamsTool;
import com.sohu.auto.searchcar.entity.ParamsMap;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.adapter.SearchCarConditoinBrandAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * 搜索 品牌
 */
@SuppressLint("ValidFragment")
public class SearchCarBrandFragment extends BaseFragment {
    private IphoneTreeView rvCarList;

    private List<CarBrand> mListExpand = new ArrayList<>();
    private SearchCarConditoinBrandAdapter mAdapter;
    private IndexIndicatorView mIndexView;

    private View mHeadView;

    /**
     * Working selection passed to the adapter; changes here are not committed until confirm.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mSelectedMap = new TreeMap<>();
    /**
     * Committed conditions; replaced by the caller's map when the second constructor is used.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mConditionMap = new TreeMap<>();

    private CompositeSubscription mSubscription = new CompositeSubscription();
    private HorizontalScrollView hsvConditionContainer;
    private LinearLayout llConditionContainer;
    private TextView tvConfirm;

    public SearchCarBrandFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public SearchCarBrandFragment(TreeMap<String, TreeMap<String, CarConditionItem>> mConditionTmap) {
        super();
        // Keeps the caller's map object itself rather than a copy, so confirm's putAll writes into
        // that same map.
        this.mConditionMap = mConditionTmap;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.searchcar_brand_fragment;
    }

    @Override
    protected void onInitView() {
        tvConfirm = (TextView) rootView.findViewById(R.id.confirm_tv);
        rvCarList = (IphoneTreeView) rootView.findViewById(R.id.car_list);
        hsvConditionContainer = (HorizontalScrollView) rootView.findViewById(R.id.searchcar_select_brand_hsv);
        llConditionContainer = (LinearLayout) rootView.findViewById(R.id.searchcar_select_brand_ll);
        mIndexView = (IndexIndicatorView) rootView.findViewById(R.id.iiv_indexView);

        mHeadView =
                LayoutInflater.from(getActivity()).inflate(
                        R.layout.listitem_drawer_group_brand_condtion, null);
        rvCarList.setHeaderView(mHeadView, DeviceInfo.dip2Px(getActivity(), 40) + 2);

        // Starting from a deep clone means adapter edits leave the committed map untouched until
        // confirm.
        mSelectedMap.putAll((TreeMap<String, TreeMap<String, CarConditionItem>>) ConditionParamsTool.deepClone(mConditionMap));
        mAdapter = new SearchCarConditoinBrandAdapter(mListExpand, mSelectedMap);
        // Each grid selection rebuilds the chip strip from the working map.
        mAdapter.setOnGridItemClickListener(bean -> updateParamsUI(mSelectedMap));
        tvConfirm.setOnClickListener(v -> {
            ParamsMap myMap = new ParamsMap();
            myMap.type = 1;
            // putAll replaces the entry for each category present in the working copy; categories
            // missing from it keep their committed values.
            mConditionMap.putAll((TreeMap<String, TreeMap<String, CarConditionItem>>) ConditionParamsTool.deepClone(mSelectedMap));
            myMap.setMap(mConditionMap);
            // Subscribers receive the committed map wrapped in a ParamsMap marked with type 1.
            EventBus.getDefault().post(myMap);
        });

        // Full-screen devices get a larger top offset (185dp vs 139dp) above the brand list.
        if (DeviceInfo.isFullScreenDevice(getHoldingActivity())) {
            rvCarList.setExtraTop(Utils.dp2px(getContext(), 185), false);
        } else {
            rvCarList.setExtraTop(Utils.dp2px(getContext(), 139), false);
        }


        getBrands();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes the brand request with the view; clear() keeps the composite usable
        // afterwards.
        mSubscription.clear();
    }

    private void getBrands() {
        mSubscription.add(SearchCarAPI.getInstance().getBrands()
                .compose(TransformUtils.defaultNetConfig())
                .subscribe(new ResponseSubscriber<Map<String, List<Brand>>>() {
                    @Override
                    public void onSuccess(Map<String, List<Brand>> brandIndexList) {
                        // Clearing first keeps a repeated load from duplicating groups.
                        mListExpand.clear();
                        for (Map.Entry<String, List<Brand>> entry : brandIndexList.entrySet()) {
                            CarBrand carBrand = new CarBrand();
                            carBrand.cap = entry.getKey();
                            carBrand.list = entry.getValue();
                            // Null or empty brand lists are skipped, so every group has at least
                            // one child.
                            if (carBrand.list == null || carBrand.list.size() == 0) {
                                continue;
                            }

                            mListExpand.add(carBrand);
                        }

                        rvCarList.setOnChildClickListener(
                                new ExpandableListView.OnChildClickListener() {
                                    @Override
                                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                        // Returning false leaves child clicks to the list's
                                        // default handling.
                                        return false;
                                    }
                                });

                        rvCarList.setAdapter(mAdapter, mIndexView);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Failure is only logged; the list stays empty and no retry is offered.
                        Timber.d("=========fail:%s", error);
                    }
                }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible, uncommitted edits are dropped: the working map
        // is recloned from mConditionMap, and the chips and list are redrawn.
        if (!hidden) {
            mSelectedMap.clear();
            mSelectedMap.putAll((TreeMap<String, TreeMap<String, CarConditionItem>>) ConditionParamsTool.deepClone(mConditionMap));
            llConditionContainer.removeAllViews();
            hsvConditionContainer.setVisibility(View.GONE);
            updateParamsUI(mSelectedMap);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateParamsUI(final TreeMap<String, TreeMap<String, CarConditionItem>> map) {
        llConditionContainer.removeAllViews();
        // Expects a "rootBrandId" category in the map; only brands under that key become chips.
        final TreeMap<String, CarConditionItem> subMap = map.get("rootBrandId");
        for (Map.Entry<String, CarConditionItem> subEntry : subMap.entrySet()) {

            hsvConditionContainer.setVisibility(View.VISIBLE);
            final CarConditionItem bean = subEntry.getValue();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.searchcar_condition_result_item,
                    llConditionContainer, false);
            TextView txt = (TextView) view.findViewById(R.id.condition_item_tv);
            txt.setText(bean.name);
            // Each chip copies the text view's layout params and adds a 10-pixel right margin as
            // spacing.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(txt.getLayoutParams());
            param.rightMargin = 10;
            SVGDrawableUtils.setDrawableRight(txt, R.drawable.v_searchcar_condition_x);
            view.setTag(bean);
            llConditionContainer.addView(view, param);
            view.setOnClickListener(v -> {
                llConditionContainer.removeView(v);
                // Removing a chip deletes the brand from the working map under its category, keyed
                // by its name, then refreshes the list.
                mSelectedMap.get(bean.categoryType).remove(bean.name);
                mAdapter.notifyDataSetChanged();
                // The strip hides once the last chip is removed.
                if (llConditionContainer.getChildCount() > 0) {
                    hsvConditionContainer.setVisibility(View.VISIBLE);
                } else {
                    hsvConditionContainer.setVisibility(View.GONE);
                }
            });
        }
        // Visibility follows the chip count, so an empty selection hides the strip.
        if (llConditionContainer.getChildCount() > 0) {
            hsvConditionContainer.setVisibility(View.VISIBLE);
        } else {
            hsvConditionContainer.setVisibility(View.GONE);
        }
    }

}
