/*
 * Shows a paged car list filtered by conditions chosen from four drop-down panels: price, brand,
 * more and sort. The chosen conditions live in mConditiomMap, which maps a category key to a
 * TreeMap of chosen items. The same map instance is handed to the price, brand and more fragments.
 * EventBus messages merge new choices into the map, and each change does the same steps: rebuild
 * the removable chip row, turn the map into SearchCarConditionParams, give them to the presenter
 * and restart loading through resetListState. The presenter reports back through the IView
 * callbacks, which fill, append to or empty the list. onInitView must create the category keys
 * before it parses the routed parameters, and must create the presenter before the first
 * resetListState.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.graphics.PixelFormat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.SVGDrawableUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchCarConditionResultContract;
import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.CarConditionItemList;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.ConditionParamsTool;
import com.sohu.auto.searchcar.entity.ParamsMap;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;
import com.sohu.auto.searchcar.event.PriceConditionItemEvent;
import com.sohu.auto.searchcar.presenter.SearchCarConditionResultPresenter;
import com.sohu.auto.searchcar.ui.adapter.CarListAdapter;
import com.sohu.auto.searchcar.ui.fragment.SearchCarBrandFragment;
import com.sohu.auto.searchcar.ui.fragment.SearchCarMoreFragment;
import com.sohu.auto.searchcar.ui.fragment.SearchCarPriceFragment;
import com.sohu.auto.searchcar.ui.fragment.SearchCarSortFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/searchCar/conditionSelect")
public class ConditionSearchCarResultActivity extends BaseActivity implements SearchCarConditionResultContract.IView, View.OnClickListener {
    /**
     * When the routed type equals this value, any injected param is replaced by a fixed set of
     * three energyType items.
     */
    private static final String TYPE_NEW_ENERGY = "newEnergy";
    private HorizontalScrollView hsvConditionContainer;
    private LinearLayout llConditionContainer;
    private TextView tvPrice, tvBrand, tvMore, tvSort;
    /**
     * Outer keys are the categories created in initConditionMap. Single-choice categories
     * (guideType, isDiy, sorted) store their one item under the category name, so a new choice
     * overwrites the old one.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mConditiomMap = new TreeMap<>();
    /**
     * Holds the tab id last passed to switchFragment, or -1 when no tab is active. An argument of
     * 0 means "reset everything", not a tab.
     */
    private int mCurrentId = -1;
    private FrameLayout flContainer;
    /**
     * Both arrays are keyed by the clickable tab layout ids, so a panel and its label can be
     * looked up together and switched as a pair.
     */
    private SparseArray<Fragment> mFragmentsMap = new SparseArray<>(4);
    private SparseArray<TextView> mTvsMap = new SparseArray<>(4);
    private LinearLayout llNodata;
    private SearchCarConditionResultContract.IPresenter mIPresenter;
    private CarListAdapter mAdapter;
    /**
     * This field and type are filled from route extras by the inject call at the start of
     * onInitView, and are unset before it.
     */
    @Autowired
    CarConditionItemList param;
    @Autowired
    String type;
    private IRecyclerView rvCarList;
    private SHAutoActionbar actionBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.searchcar_condition_result;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container_fl;
    }

    @Override
    protected void onInitView() {
        // Injection comes first so that type and param hold their routed values before they are
        // read below. Registering with the bus turns on the three @Subscribe handlers until
        // onDestroy unregisters them.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        actionBar = (SHAutoActionbar) findViewById(R.id.action_bar);
        rvCarList = (IRecyclerView) findViewById(R.id.car_list);
        rvCarList.setLayoutManager(new LinearLayoutManager(this));
        hsvConditionContainer = (HorizontalScrollView) findViewById(R.id.condition_selected_hsv);
        llConditionContainer = (LinearLayout) findViewById(R.id.searchcar_condition_ll);
        llNodata = (LinearLayout) findViewById(R.id.no_data_ll);
        tvPrice = (TextView) findViewById(R.id.price_tv);
        tvMore = (TextView) findViewById(R.id.more_tv);
        tvSort = (TextView) findViewById(R.id.sort_tv);
        tvBrand = (TextView) findViewById(R.id.brand_tv);
        flContainer = (FrameLayout) findViewById(R.id.container_fl);
        SVGDrawableUtils.setDrawableRight(tvPrice, R.drawable.v_searchcar_condition_arrow_normal);
        SVGDrawableUtils.setDrawableRight(tvBrand, R.drawable.v_searchcar_condition_arrow_normal);
        SVGDrawableUtils.setDrawableRight(tvMore, R.drawable.v_searchcar_condition_arrow_normal);
        SVGDrawableUtils.setDrawableRight(tvSort, R.drawable.v_searchcar_condition_arrow_normal);
        // The empty category maps must exist before parseParams fills them and before the
        // fragments receive the map.
        initConditionMap();
        mAdapter = new CarListAdapter(this, new ArrayList<CarInfo>(), false, 20315);
        rvCarList.setAdapter(mAdapter);
        // A newEnergy route throws away the injected param. Its ids 5, 6 and 7 go into the
        // category energyType.
        if (type != null && type.equals(TYPE_NEW_ENERGY)) {
            param = new CarConditionItemList();
            param.categoryType = "energyType";
            ArrayList<CarConditionItem> list = new ArrayList<>();
            list.add(new CarConditionItem("5", "纯电动", 0, param.categoryType));
            list.add(new CarConditionItem("6", "油电混动", 0, param.categoryType));
            list.add(new CarConditionItem("7", "插电混动", 0, param.categoryType));
            param.itemList = list;
        }
        // parseParams writes the routed items into the map. The initial request params and the
        // chip row are then both derived from that same map.
        ConditionParamsTool.parseParams(mConditiomMap, param);
        SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditiomMap);
        updateParamsUI(mConditiomMap);
        // The three condition fragments receive this activity's map object itself, so they and
        // this activity work on the same selections. The sort fragment gets no map.
        mFragmentsMap.put(R.id.price_ll, new SearchCarPriceFragment(mConditiomMap));
        mFragmentsMap.put(R.id.brand_ll, new SearchCarBrandFragment(mConditiomMap));
        mFragmentsMap.put(R.id.more_ll, new SearchCarMoreFragment(mConditiomMap));
        mFragmentsMap.put(R.id.sort_ll, new SearchCarSortFragment());
        mTvsMap.put(R.id.price_ll, tvPrice);
        mTvsMap.put(R.id.brand_ll, tvBrand);
        mTvsMap.put(R.id.more_ll, tvMore);
        mTvsMap.put(R.id.sort_ll, tvSort);
        findViewById(R.id.price_ll).setOnClickListener(this);
        findViewById(R.id.brand_ll).setOnClickListener(this);
        findViewById(R.id.more_ll).setOnClickListener(this);
        findViewById(R.id.sort_ll).setOnClickListener(this);
        // A tap on the right-hand text clears every condition. switchFragment(0) then re-creates
        // the keys, closes the panels, rebuilds the fragments and reloads with empty params.
        actionBar.setListener((i) -> {
            if (i == SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK) {
                mConditiomMap.clear();
                switchFragment(0);
                rvCarList.smoothScrollToPosition(0);
            }
        });
        // This container is visible only while a panel is open. A tap on it passes the current tab
        // to switchFragment again, which hides that panel.
        findViewById(R.id.container_fl).setOnClickListener((v -> {
            switchFragment(mCurrentId);
        }));
        rvCarList.setOnLoadMoreListener(() -> {
            mIPresenter.loadMoreData();
        });
        rvCarList.setOnRefreshListener(() -> {
            mIPresenter.refreshData();
        });
        // The load-more and refresh lambdas read mIPresenter only when they run, so assigning it
        // here, after they are set, is enough. It must be assigned before resetListState calls
        // start on it.
        mIPresenter = new SearchCarConditionResultPresenter(this, params);
        startLoading();
        resetListState();
    }

    @Override
    public void setPresenter(SearchCarConditionResultContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    /**
     * isShow is not read, so the no-data view is shown either way, and the list is emptied so no
     * earlier row stays under it. setAdapter and refreshData hide it again.
     */
    @Override
    public void setBlankViewGroupStatus(boolean isShow) {
        rvCarList.refreshComplete();
        stopLoading();
        llNodata.setVisibility(View.VISIBLE);
        mAdapter.setData(new ArrayList<CarInfo>());
    }

    /**
     * Unlike refreshData, this also stops the full-screen loading state, so it serves as the
     * response to a startLoading/resetListState reload.
     */
    @Override
    public void setAdapter(List<CarInfo> lstCars) {
        llNodata.setVisibility(View.GONE);
        rvCarList.refreshComplete();
        stopLoading();
        mAdapter.setData(lstCars);
    }

    @Override
    public void setCount(int count) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switchFragment(id);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops bus events from reaching this activity once it is destroyed.
        super.onDestroy();
        stopLoading();
        llConditionContainer.removeAllViews();
        mFragmentsMap.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the pull-to-refresh indicator ends here. Any startLoading overlay is not stopped by
     * this path.
     */
    @Override
    public void refreshData(List<CarInfo> lstCars) {
        llNodata.setVisibility(View.GONE);
        rvCarList.refreshComplete();
        mAdapter.setData(lstCars);
    }

    /**
     * Appends the next page to the rows already shown. loadError and noMoreData below only change
     * the load-more footer state and leave the rows as they are.
     */
    @Override
    public void loadMoreData(List<CarInfo> lstCars) {
        rvCarList.loadMoreComplete();
        mAdapter.addData(lstCars);
    }

    @Override
    public void loadError() {
        rvCarList.loadMoreError();
    }

    @Override
    public void noMoreData() {
        rvCarList.setNoMore(true);
    }

    /**
     * Several places below call get(key).put or get(key).remove with no null check, for guideType,
     * isDiy, sorted and a chip's categoryType. They rely on these entries existing.
     */
    private void initConditionMap() {
        mConditiomMap.clear();
        mConditiomMap.put("rootBrandId", new TreeMap<>());
        mConditiomMap.put("bodyType", new TreeMap<>());
        mConditiomMap.put("energyType", new TreeMap<>());
        mConditiomMap.put("configurationType", new TreeMap<>());
        mConditiomMap.put("driveType", new TreeMap<>());
        mConditiomMap.put("transmissionType", new TreeMap<>());
        mConditiomMap.put("carSize", new TreeMap<>());
        mConditiomMap.put("nationType", new TreeMap<>());
        mConditiomMap.put("engineType", new TreeMap<>());
        mConditiomMap.put("engineSize", new TreeMap<>());
        mConditiomMap.put("producingAreaType", new TreeMap<>());
        mConditiomMap.put("sorted", new TreeMap<>());
        mConditiomMap.put("guideType", new TreeMap<>());
        mConditiomMap.put("isDiy", new TreeMap<>());
    }

    /**
     * Rebuilds the chip row from scratch: one chip for each chosen item in every category except
     * sorted and isDiy, in TreeMap key order. For example, bodyType {A} together with sorted
     * {sorted: x} gives one chip and a visible row.
     */
    private void updateParamsUI(TreeMap<String, TreeMap<String, CarConditionItem>> map) {
        llConditionContainer.removeAllViews();
        for (Map.Entry<String, TreeMap<String, CarConditionItem>> entry : map.entrySet()) {
            TreeMap<String, CarConditionItem> subMap = entry.getValue();
            for (Map.Entry<String, CarConditionItem> subEntry : subMap.entrySet()) {
                CarConditionItem bean = subEntry.getValue();

                if (bean.categoryType.equals("sorted") || bean.categoryType.equals("isDiy")) {
                    continue;//排序和是否自定义除外
                }
                hsvConditionContainer.setVisibility(View.VISIBLE);
                View view = LayoutInflater.from(this).inflate(R.layout.searchcar_condition_result_item
                        , llConditionContainer, false);
                TextView txt = (TextView) view.findViewById(R.id.condition_item_tv);
                txt.setText(bean.name);
                // The new params copy the inflated text view's size and add a 10-pixel right
                // margin between chips.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(txt.getLayoutParams());
                param.rightMargin = 10;
                SVGDrawableUtils.setDrawableRight(txt, R.drawable.v_searchcar_condition_x);
                view.setTag(bean);
                llConditionContainer.addView(view, param);
                // A chip tap removes both the chip view and its map entry, then reloads through
                // updateData. updateData rebuilds the whole chip row, so the visibility check
                // below is only interim.
                view.setOnClickListener((vi) -> {
                    stopLoading();
                    llConditionContainer.removeView(vi);
                    // guideType keeps its one item under the key guideType (see
                    // onPirceConditionItemEvent), so it is removed by that key. Other categories
                    // are removed by the item's name.
                    if ("guideType".equals(bean.categoryType)) {
                        mConditiomMap.get("guideType").remove(bean.categoryType);
                    } else {
                        mConditiomMap.get(bean.categoryType).remove(bean.name);
                    }
                    if (llConditionContainer.getChildCount() > 0) {
                        hsvConditionContainer.setVisibility(View.VISIBLE);
                    } else {
                        hsvConditionContainer.setVisibility(View.GONE);
                    }
                    updateData();
                });

            }

        }

        if (llConditionContainer.getChildCount() > 0) {
            hsvConditionContainer.setVisibility(View.VISIBLE);
        } else {
            hsvConditionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases. An argument of 0 resets all panels and conditions. The current id toggles its
     * panel between hidden and shown. Any other id that has a fragment opens that panel and hides
     * the previous one.
     */
    private void switchFragment(int currentId) {
        if (currentId == 0) {
            // mCurrentId is -1 only when no tab has been opened since start or the last reset, and
            // then no fragment has been added, so there is nothing to remove.
            if (mCurrentId != -1) {
                SVGDrawableUtils.setDrawableRight(mTvsMap.get(mCurrentId), R.drawable.v_searchcar_condition_arrow_normal);
                mTvsMap.get(mCurrentId).setTextColor(getResources().getColor(R.color.cG1));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < mFragmentsMap.size(); i++) {
                    if (mFragmentsMap.valueAt(i).isAdded()) {
                        transaction.remove(mFragmentsMap.valueAt(i));
                    }
                }
                // commitAllowingStateLoss lets the transaction commit even after the activity
                // state is saved, at the cost of that transaction not being restored.
                transaction.commitAllowingStateLoss();
            }
            flContainer.setVisibility(View.GONE);
            hsvConditionContainer.setVisibility(View.GONE);
            llConditionContainer.removeAllViews();
            initConditionMap();
            // Fresh fragment instances go under the same ids. Because they are not added yet, the
            // next tab tap adds them.
            mFragmentsMap.clear();
            mFragmentsMap.put(R.id.price_ll, new SearchCarPriceFragment(mConditiomMap));
            mFragmentsMap.put(R.id.brand_ll, new SearchCarBrandFragment(mConditiomMap));
            mFragmentsMap.put(R.id.more_ll, new SearchCarMoreFragment(mConditiomMap));
            mFragmentsMap.put(R.id.sort_ll, new SearchCarSortFragment());
            mCurrentId = -1;
            // The params come from the now-empty map, so the reload runs without filters.
            SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditiomMap);
            mIPresenter.setParams(params);
            resetListState();
            return;
        }
        // The previous tab's label goes back to the normal arrow and colour cG1 before the chosen
        // tab is styled below.
        if (mCurrentId != -1) {
            SVGDrawableUtils.setDrawableRight(mTvsMap.get(mCurrentId), R.drawable.v_searchcar_condition_arrow_normal);
            mTvsMap.get(mCurrentId).setTextColor(getResources().getColor(R.color.cG1));
        }
        FragmentTransaction transaction;
        // This is the same tab tapped again. In the hidden case, hide and show both target this
        // one fragment; applied in order, it ends up shown.
        if (mCurrentId == currentId) {
            transaction = getSupportFragmentManager().beginTransaction();
            try {
                if (mFragmentsMap.get(currentId).isHidden()) {
                    transaction.hide(mFragmentsMap.get(mCurrentId)).show(mFragmentsMap.get(currentId));

                    SVGDrawableUtils.setDrawableRight(mTvsMap.get(currentId), R.drawable.v_searchcar_condition_arrow_hover);
                    mTvsMap.get(currentId).setTextColor(getResources().getColor(R.color.cB1));
                    flContainer.setVisibility(View.VISIBLE);
                } else {
                    transaction.hide(mFragmentsMap.get(currentId));
                    SVGDrawableUtils.setDrawableRight(mTvsMap.get(currentId), R.drawable.v_searchcar_condition_arrow_normal);
                    mTvsMap.get(currentId).setTextColor(getResources().getColor(R.color.cG1));
                    flContainer.setVisibility(View.GONE);
                }

                // mCurrentId stays set even after hiding. The next tap on this tab therefore
                // reopens the panel, and a tap on another tab first hides this one.
                mCurrentId = currentId;
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same-tab branch has already set mCurrentId to currentId, so this block does not also
        // run for that tap.
        if (mFragmentsMap.get(currentId) != null && mCurrentId != currentId) {
            transaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added only the first time. After that it is shown and hidden, so its
            // view state is kept between openings.
            if (!mFragmentsMap.get(currentId).isAdded()) {
                transaction.add(getFragmentContentId(), mFragmentsMap.get(currentId));
            }
            try {
                // With no active tab there is no previous panel to hide.
                if (mCurrentId == -1) {
                    transaction.show(mFragmentsMap.get(currentId));
                } else {
                    transaction.hide(mFragmentsMap.get(mCurrentId)).show(mFragmentsMap.get(currentId));
                }
                SVGDrawableUtils.setDrawableRight(mTvsMap.get(currentId), R.drawable.v_searchcar_condition_arrow_hover);
                mTvsMap.get(currentId).setTextColor(getResources().getColor(R.color.cB1));
                flContainer.setVisibility(View.VISIBLE);
                mCurrentId = currentId;
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Used after a chip is removed. It shows the loading state, rebuilds the chips from the
     * updated map and restarts the list with the new params.
     */
    private void updateData() {
        startLoading();
        SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditiomMap);
        updateParamsUI(mConditiomMap);
        mIPresenter.setParams(params);
        resetListState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConditionEvent(ParamsMap paramsMap) {
        if (paramsMap != null) {
            TreeMap<String, TreeMap<String, CarConditionItem>> hashMap = paramsMap.getMap();
            if (paramsMap.type == 1) {
                switchFragment(R.id.brand_ll);
            } else if (paramsMap.type == 2) {
                switchFragment(R.id.more_ll);
            }
            // putAll replaces whole category entries with the inner maps from the event. A
            // category in the event overwrites all its earlier choices, while categories not in
            // the event stay as they were.
            mConditiomMap.putAll(hashMap);
            SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditiomMap);
            updateParamsUI(mConditiomMap);
            mIPresenter.setParams(params);
            resetListState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPirceConditionItemEvent(PriceConditionItemEvent event) {
        if (event != null) {
            if (event.item.categoryType.equals("guideType")) {//指导价 保特性单选写法
                switchFragment(R.id.price_ll);
                // Choosing the item whose name equals R.string.diy removes the stored guide item.
                // Any other item replaces it under the single key.
                if (event.item.name.equals(getString(R.string.diy))) {//选自定义
                    mConditiomMap.get("guideType").remove("guideType");
                } else {
                    mConditiomMap.get("guideType").put("guideType", event.item);//添加到指导价
                }
                // isDiy is stored with the string form of event.isDiy as both id and name. It is
                // never shown as a chip but still goes into the params.
                mConditiomMap.get("isDiy").put("isDiy", new CarConditionItem(event.isDiy + "", event.isDiy + "", 0, "isDiy"));//加到是否自定义参数里去
                startLoading();
                SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditiomMap);
                updateParamsUI(mConditiomMap);
                mIPresenter.setParams(params);
                resetListState();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConditionItemEvent(CarConditionItem item) {
        if (item != null) {
            if (item.categoryType.equals("sorted")) {//排序 单选保持特性写法
                switchFragment(R.id.sort_ll);
                startLoading();
                mConditiomMap.get("sorted").put("sorted", item);
                SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditiomMap);
                mIPresenter.setParams(params);
                resetListState();
            }

        }
    }

    /**
     * 重置列表状态并重新加载
     */
    public void resetListState() {
        // Clearing the no-more flag lets load-more work again after an earlier noMoreData. start
        // then asks the presenter to load with the params it holds.
        rvCarList.setNoMore(false);
        mIPresenter.start();
    }

}
