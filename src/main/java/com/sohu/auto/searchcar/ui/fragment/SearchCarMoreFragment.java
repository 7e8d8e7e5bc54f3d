/*
 * Shows the "more" filter conditions as a list and lets the user change them against a live car
 * count before applying them. Condition groups come from a bundled JSON asset, read on a
 * background task and handed to ConditionMoreAdapter, which edits mSelectedMap, a working
 * selection seeded from mConditionMap. Each adapter selection turns mSelectedMap into request
 * parameters, asks the presenter for a new count and spins a loading icon until setCount arrives.
 * Tapping the result bar writes the working selection back into mConditionMap and posts it on
 * EventBus, and showing the fragment again discards changes that were not applied.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchCarConditionResultContract;
import com.sohu.auto.searchcar.entity.CarConditionBean;
import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.ConditionParamsTool;
import com.sohu.auto.searchcar.entity.ParamsMap;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;
import com.sohu.auto.searchcar.presenter.SearchCarConditionResultPresenter;
import com.sohu.auto.searchcar.ui.adapter.ConditionMoreAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The lint suppression covers the map-taking constructor; a fragment the system recreates goes
 * through the no-argument one and starts with an empty mConditionMap.
 */
@SuppressLint("ValidFragment")
public class SearchCarMoreFragment extends BaseFragment implements SearchCarConditionResultContract.IView {
    private SearchCarConditionResultContract.IPresenter mIPresenter;
    private RecyclerView rvConditionList;

    /**
     * Refilled in place by readBrandDataSuccess rather than reassigned, since this reference is
     * what the adapter is constructed with.
     */
    private List<CarConditionBean> mListExpand = new ArrayList<>();
    /**
     * Edited through the adapter; it reaches mConditionMap only on a result-bar click.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mSelectedMap = new TreeMap<>();    //已选择的列表
    /**
     * With the second constructor this is the caller's map object itself, so the putAll on a
     * result click also changes the caller's map.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mConditionMap = new TreeMap<>(); // 加载的列表

    //结果
    private RelativeLayout rlResult;
    private TextView tvCarCount;
    private ImageView ivLoading;
    private ConditionMoreAdapter mAdapter;
    /**
     * True from a selection until setCount; MyRunnable reads it on each tick to decide whether to
     * keep spinning.
     */
    private boolean isLoading;
    /**
     * The spinner callback last posted, kept so the next selection can cancel it before posting a
     * new one.
     */
    private MyRunnable mLoadingRunnable;

    public SearchCarMoreFragment(){}
    public SearchCarMoreFragment(TreeMap<String, TreeMap<String, CarConditionItem>> mConditionTmap){
        this.mConditionMap = mConditionTmap;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.searchcar_more_fragment;
    }

    @Override
    protected void onInitView() {

        rvConditionList = (RecyclerView) rootView.findViewById(R.id.car_list);
        rlResult = (RelativeLayout) rootView.findViewById(R.id.rl_result);
        tvCarCount = (TextView) rootView.findViewById(R.id.tv_condition_search_car_count);
        ivLoading = (ImageView) rootView.findViewById(R.id.iv_loading);

        mSelectedMap.putAll((TreeMap) ConditionParamsTool.deepClone(mConditionMap));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvConditionList.setLayoutManager(layoutManager);
        mAdapter = new ConditionMoreAdapter(getActivity(), mListExpand, mSelectedMap);
        rvConditionList.setAdapter(mAdapter);

        // Applying merges the working selection into mConditionMap with putAll, so keys present
        // only in mConditionMap remain, then posts the whole map in a ParamsMap of type 2.
        rlResult.setOnClickListener(v -> {
            ParamsMap myMap = new ParamsMap();
            myMap.type = 2;

            mConditionMap.putAll((TreeMap) ConditionParamsTool.deepClone(mSelectedMap));
            myMap.setMap(mConditionMap);
            EventBus.getDefault().post(myMap);
        });
        // Each selection hides the count, restarts the spinner and re-queries with mSelectedMap's
        // parameters; setCount later ends the loading state.
        mAdapter.setOnItemSelected(() -> {
            isLoading = true;
            tvCarCount.setVisibility(View.INVISIBLE);
            ivLoading.setVisibility(View.VISIBLE);
            // Cancelling the old callback first keeps a single loop running; without it, rapid
            // taps would stack loops and spin the icon faster.
            ivLoading.removeCallbacks(mLoadingRunnable);
            mLoadingRunnable = new MyRunnable(this);
            ivLoading.postDelayed(mLoadingRunnable, 100);

            SearchCarConditionParams selectedParams = ConditionParamsTool.map2Params(mSelectedMap);
            mIPresenter.setParams(selectedParams);
            mAdapter.notifyDataSetChanged();
            mIPresenter.getCarCount();
        });

        // The presenter is created only after the listeners are registered; they read mIPresenter
        // when invoked, which is after onInitView has finished.
        SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditionMap);
        mIPresenter = new SearchCarConditionResultPresenter(this, params);
        mAdapter.notifyDataSetChanged();
        // No spinner is started for this first request.
        mIPresenter.getCarCount();

        // 读取更多筛选条件
        new ReadBrandDataAsyncTask(this).execute();

    }

    @Override
    public void setPresenter(SearchCarConditionResultContract.IPresenter presenter) {
        this.mIPresenter = presenter;
    }

    @Override
    public void setBlankViewGroupStatus(boolean isShow) {

    }

    @Override
    public void setAdapter(List<CarInfo> lstData) {

    }

    /**
     * The count appears at once; the next MyRunnable tick sees isLoading false, resets the
     * rotation and hides the icon.
     */
    @Override
    public void setCount(int count) {
        isLoading = false;
        tvCarCount.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.INVISIBLE);
        tvCarCount.setText("" + count);
    }

    @Override
    public void refreshData(List<CarInfo> lstData) {

    }

    @Override
    public void loadMoreData(List<CarInfo> lstData) {

    }

    @Override
    public void loadError() {

    }

    @Override
    public void noMoreData() {

    }

    /**
     * The spinner step is posted on ivLoading every 100 ms; the weak reference keeps a pending
     * post from holding the fragment, and a collected fragment ends the loop.
     */
    private static class MyRunnable implements Runnable {

        private WeakReference<SearchCarMoreFragment> weakReference;

        public MyRunnable(SearchCarMoreFragment instance) {
            super();
            weakReference = new WeakReference<SearchCarMoreFragment>(instance);
        }

        @Override
        public void run() {
            SearchCarMoreFragment instance = weakReference.get();
            if (instance != null) {
                if (!instance.isLoading) {
                    instance.ivLoading.setRotation(0f);
                    instance.ivLoading.setVisibility(View.GONE);
                    instance.tvCarCount.setVisibility(View.VISIBLE);
                    return;
                }

                float rotate = instance.ivLoading.getRotation();
                // The icon turns 45 degrees per tick and wraps around, for example 315 + 45 = 360
                // becomes 0, so eight ticks make one turn.
                instance.ivLoading.setRotation((rotate + 45) % 360);
                instance.ivLoading.postDelayed(this, 100);
            }
        }
    }


    /**
     * 从 assets 读取更多筛选条件数据
     */
    private static class ReadBrandDataAsyncTask extends AsyncTask<Void, Void, List<CarConditionBean>> {
        WeakReference<SearchCarMoreFragment> mFragment;

        ReadBrandDataAsyncTask(SearchCarMoreFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        protected List<CarConditionBean> doInBackground(Void... params) {
            List<CarConditionBean> result = new ArrayList<>();
            // A missing or detached fragment yields an empty list, which onPostExecute ignores.
            if (mFragment == null || mFragment.get() == null || mFragment.get().getActivity() == null) {
                return result;
            }
            String carBrandString = StringUtils.getFromAssets(mFragment.get().getResources(), "CarMoreCondition.json");
            if (!StringUtils.isEmpty(carBrandString)) {
                Gson gson = new Gson();
                List<CarConditionBean> carBrands = gson.fromJson(carBrandString, new TypeToken<List<CarConditionBean>>() {}.getType());
                result = carBrands;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<CarConditionBean> result) {
            if (mFragment == null || mFragment.get() == null || mFragment.get().getActivity() == null) {
                return;
            }
            // Only a non-empty list replaces the groups, so a failed or empty read keeps what is
            // already shown.
            if (result.size()>0) {
                mFragment.get().readBrandDataSuccess(result);
            }
        }
    }
    /**
     * Replaces, so each onInitView run reads the asset once and mListExpand holds its groups once.
     */
    public void readBrandDataSuccess(List<CarConditionBean> result) {
        mListExpand.clear();
        mListExpand.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // On becoming visible again, mSelectedMap is reseeded from mConditionMap and the count is
        // requested for the applied conditions.
        if (!hidden) {
            mSelectedMap.clear();
            mSelectedMap.putAll((TreeMap) ConditionParamsTool.deepClone(mConditionMap));
            SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditionMap);
            mIPresenter.setParams(params);
            mAdapter.notifyDataSetChanged();
            mIPresenter.getCarCount();
        }
    }

}
