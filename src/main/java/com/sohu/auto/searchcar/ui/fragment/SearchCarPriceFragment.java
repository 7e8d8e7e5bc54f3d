/*
 * Lets the user pick a guide-price condition, either from eight preset grid cells or as a custom
 * range on a RangeBar, with a live car count for the choice. Picking a preset posts a
 * PriceConditionItemEvent at once. A custom range is previewed by re-querying the presenter with
 * the applied conditions plus the range, and it is posted only when the result bar is tapped.
 * minPrice, maxPrice and isDIY carry the current choice between the bar callbacks, the clicks and
 * updateData, which rebuilds the UI from mConditionMap each time the fragment is shown. Bar values
 * above 100 mean no upper limit and are sent with 10000 as the bound.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.widget.NoScrollGridView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchCarConditionResultContract;
import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.ConditionParamsTool;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;
import com.sohu.auto.searchcar.event.PriceConditionItemEvent;
import com.sohu.auto.searchcar.presenter.SearchCarConditionResultPresenter;
import com.sohu.auto.searchcar.ui.adapter.SearchCarConditionPriceAdapter;
import com.sohu.auto.searchcar.ui.widget.rangebar.RangeBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class SearchCarPriceFragment extends BaseFragment implements SearchCarConditionResultContract.IView, View.OnClickListener {
    /**
     * Both arrays are read from application resources when the class first loads, so
     * BaseApplication must be ready by then, and each needs at least eight entries for onInitView.
     */
    public static final String[] PRICE_NAME_ARRAY = BaseApplication.getBaseApplication().getResources().getStringArray(R.array.searchcar_price_name_condition);
    public static final String[] PRICE_ARRAY = BaseApplication.getBaseApplication().getResources().getStringArray(R.array.searchcar_price_condition);
    private SearchCarConditionResultContract.IPresenter mIPresenter;

    private TextView tvDIY;
    private RangeBar rbPrice;
    private List<CarConditionItem> mHotRecommendList = new ArrayList<>();
    private NoScrollGridView nsgvPrice;
    private SearchCarConditionPriceAdapter<CarConditionItem> mAdapter;

    /**
     * This class reads the map but never writes it; the item under key guideType inside the
     * guideType entry marks the preset to highlight at start.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mConditionMap = new TreeMap<>(); // 加载的列表
    
    private boolean isDIY = false;
    /**
     * A minPrice of -1 means no range has been formed yet and blocks the result-bar post; for
     * maxPrice, any value above 100 means no upper limit.
     */
    private int minPrice = -1, maxPrice;
    private CarConditionItem mSelectedItem;

    //结果
    private RelativeLayout rlResult;
    private TextView tvCarCount;
    private ImageView ivLoading;
    private boolean isLoading;
    private MyRunnable mLoadingRunnable;
    public SearchCarPriceFragment(){}
    public SearchCarPriceFragment(TreeMap<String, TreeMap<String, CarConditionItem>> mConditionTmap){
        this.mConditionMap = mConditionTmap;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.searchcar_price_fragment;
    }

    @Override
    protected void onInitView() {
        this.tvDIY = (TextView) rootView.findViewById(R.id.diy_tv);
        this.rbPrice = (RangeBar) rootView.findViewById(R.id.rangebar);
        this.rlResult = (RelativeLayout) rootView.findViewById(R.id.rl_result);
        this.ivLoading = (ImageView) rootView.findViewById(R.id.iv_loading);
        this.tvCarCount = (TextView) rootView.findViewById(R.id.tv_condition_search_car_count);
        this.nsgvPrice = (NoScrollGridView) rootView.findViewById(R.id.price_gv);

        //加载数据
        mHotRecommendList.clear();
        // Each preset takes its value from PRICE_ARRAY and its label from PRICE_NAME_ARRAY at the
        // same index; updateData finds a preset by comparing this value with the stored guidePrice
        // string.
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[0], PRICE_NAME_ARRAY[0], 0, "guideType"));
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[1], PRICE_NAME_ARRAY[1], 0, "guideType"));
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[2], PRICE_NAME_ARRAY[2], 0, "guideType"));
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[3], PRICE_NAME_ARRAY[3], 0, "guideType"));
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[4], PRICE_NAME_ARRAY[4], 0, "guideType"));
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[5], PRICE_NAME_ARRAY[5], 0, "guideType"));
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[6], PRICE_NAME_ARRAY[6], 0, "guideType"));
        mHotRecommendList.add(new CarConditionItem(PRICE_ARRAY[7], PRICE_NAME_ARRAY[7], 0, "guideType"));
        mAdapter = new SearchCarConditionPriceAdapter<>();
        if (mConditionMap.get("guideType")!= null) {
            mSelectedItem = mConditionMap.get("guideType").get("guideType");
        }
        if (mSelectedItem != null) {
            mAdapter.setSelectItem(mSelectedItem);
        }
        this.nsgvPrice.setAdapter(mAdapter);
        mAdapter.setData(mHotRecommendList);

        tvDIY.setOnClickListener(this);
        rlResult.setOnClickListener(this);
        rootView.findViewById(R.id.space_v).setOnClickListener(this);

        // A preset replaces any custom range: the label resets, the bar hides with its thumbs at
        // the full span 0 to 101, and the choice is posted without a count query.
        nsgvPrice.setOnItemClickListener((adapterView, view, position, id) -> {
            tvDIY.setText(getString(R.string.diy));
            isDIY = false;
            showRangeBar();
            minPrice = 0;
            maxPrice = 101;
            rbPrice.setLeft(minPrice);
            rbPrice.setRight(maxPrice);
            mSelectedItem = (CarConditionItem) adapterView.getAdapter().getItem(position);
            mAdapter.setSelectItem(mSelectedItem);
            PriceConditionItemEvent event = new PriceConditionItemEvent(mSelectedItem, isDIY);
            EventBus.getDefault().post(event);
        });

        rbPrice.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            // Unlike onChangedListener, which only relabels and starts the spinner, this callback
            // also stores the range and re-queries. For example, thumbs at 20 and 101 give the
            // label 20万以上 and guidePrice 20-10000, while thumbs at 0 and 30 give 30万以下 and
            // guidePrice 0-30.
            @Override
            public void onChangedOverListener(int minValue, int maxValue) {
                // The label is set before the 10000 mapping, so it still sees the bar value.
                updatePrice(minValue, maxValue);

                if (maxValue > 100) {
                    maxValue = 10000;
                }
                minPrice = minValue;
                maxPrice = maxValue;

                // The params are rebuilt from the applied conditions each time, so only guidePrice
                // differs from them.
                SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditionMap);
                if (minValue > -1) {
                    params.guidePrice = minValue + "-" + maxValue;
                }
                mIPresenter.setParams(params);
                mIPresenter.getCarCount();
            }

            @Override
            public void onChangedListener(int minValue, int maxValue) {
                updatePrice(minValue, maxValue);
            }
        });

        SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditionMap);
        mIPresenter = new SearchCarConditionResultPresenter(this, params);
        mIPresenter.getCarCount();
    }

    @Override
    public void onClick(View v) {
        // space_v also routes here but matches neither branch, so its tap is consumed with no
        // effect.
        int id = v.getId();
        if (id == R.id.diy_tv) {
            // If the label still shows the default custom text, no range has been formed, so the
            // whole span 0 to 10000 is used.
            if (getString(R.string.diy).equals(tvDIY.getText().toString())) {
                minPrice = 0;
                maxPrice = 10000;
            }
            // Each tap toggles custom mode and clears the preset highlight; only switching on
            // re-queries, while switching off just hides the bar.
            isDIY = !isDIY;
            mAdapter.setSelectItem(null);
            showRangeBar();
            if (isDIY) {
                SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditionMap);
                if (minPrice > -1) {
                    params.guidePrice = minPrice + "-" + maxPrice;
                }
                mIPresenter.setParams(params);
                mIPresenter.getCarCount();
            }
        } else if (id == R.id.rl_result) {
            // The label becomes the posted item's display text and minPrice-maxPrice its value,
            // for example 0-10000 after the first tap on the custom button.
            String price = tvDIY.getText().toString();
            if (minPrice > -1) {
                CarConditionItem carConditionItem = new CarConditionItem(minPrice + "-" + maxPrice, price, 0, "guideType");
                PriceConditionItemEvent event = new PriceConditionItemEvent(carConditionItem, isDIY);
                EventBus.getDefault().post(event);
            }
        }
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

    @Override
    public void setCount(int count) {
        // A count ends the loading state; the spinner loop notices this on its next tick and
        // resets itself.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the UI is rebuilt from mConditionMap, dropping
        // any custom range that was not posted.
        if (!hidden) {
            updateData();
        }
    }

    /**
     * Turns ivLoading 45 degrees every 100 ms until isLoading is false, holding the fragment
     * weakly so a pending post does not keep it alive.
     */
    private static class MyRunnable implements Runnable {

        private WeakReference<SearchCarPriceFragment> weakReference;

        public MyRunnable(SearchCarPriceFragment instance) {
            super();
            weakReference = new WeakReference<SearchCarPriceFragment>(instance);
        }

        @Override
        public void run() {
            SearchCarPriceFragment instance = weakReference.get();
            if (instance != null) {
                if (!instance.isLoading) {
                    instance.ivLoading.setRotation(0f);
                    instance.ivLoading.setVisibility(View.GONE);
                    instance.tvCarCount.setVisibility(View.VISIBLE);
                    return;
                }

                float rotate = instance.ivLoading.getRotation();
                instance.ivLoading.setRotation((rotate + 45) % 360);
                instance.ivLoading.postDelayed(this, 100);
            }
        }
    }

    private void showRangeBar() {
        if (isDIY) {
            tvDIY.setTextColor(getContext().getResources().getColor(R.color.cB1));
            tvDIY.setBackgroundResource(R.drawable.shape_rectangle_1px_blue_stroke);
            rbPrice.setVisibility(View.VISIBLE);
            rlResult.setVisibility(View.VISIBLE);
        } else {
            tvDIY.setTextColor(getContext().getResources().getColor(R.color.cG1));
            tvDIY.setBackgroundResource(R.drawable.bg_search_car_button);
            rbPrice.setVisibility(View.GONE);
            rlResult.setVisibility(View.GONE);
        }
    }

    /**
     * Labels, with values above 100 meaning no upper limit: (0, 101) shows the default custom
     * text, (20, 101) shows 20万以上, (0, 30) shows 30万以下 and (10, 30) shows 10-30万. Each call also
     * restarts the spinner after cancelling the previous loop.
     */
    private void updatePrice(int minValue, int maxValue) {
        if (maxValue > 100) {
            if (minValue == 0) {
                tvDIY.setText(getString(R.string.diy));
            } else {
                tvDIY.setText(minValue + "万以上");
            }
        } else {
            if (minValue == 0) {
                tvDIY.setText(maxValue + "万以下");
            } else {
                tvDIY.setText(minValue + "-" + maxValue + "万");
            }
        }

        isLoading = true;
        tvCarCount.setVisibility(View.INVISIBLE);
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.removeCallbacks(mLoadingRunnable);
        mLoadingRunnable = new MyRunnable(this);
        ivLoading.postDelayed(mLoadingRunnable, 100);
    }

    /**
     * Restores the count, the custom flag, and either the matching preset or the custom range on
     * the bar.
     */
    private void updateData() {
        final int MAX_PRICE = 101;
        SearchCarConditionParams params = ConditionParamsTool.map2Params(mConditionMap);
        mIPresenter.setParams(params);
        mIPresenter.getCarCount();
        isDIY = params.isDiy;
        mAdapter.setSelectItem(null);
        tvDIY.setText(getString(R.string.diy));
        showRangeBar();
        // guidePrice must have the form integer-dash-integer, or the split indexing or
        // Integer.valueOf throws; an upper bound above 100 is clamped to the bar's open-ended
        // position 101.
        if (params.guidePrice != null) {
            minPrice = Integer.valueOf(params.guidePrice.split("-")[0]);
            maxPrice = Integer.valueOf(params.guidePrice.split("-")[1]);
            if (maxPrice > 100) {
                maxPrice = 101;
            }
        }

        // Preset mode highlights the first preset whose value equals guidePrice exactly; with no
        // match, nothing is highlighted.
        if (!isDIY) {
            for (int i = 0; i < mHotRecommendList.size(); i++) {
                if(mHotRecommendList.get(i).value.equals(params.guidePrice)){
                    mSelectedItem = mHotRecommendList.get(i);
                    mAdapter.setSelectItem(mSelectedItem);
                    return;
                }
            }
        } else {
            // Example: guidePrice 15-10000 gives thumbs at 15 and 101 and the label 15万以上, then
            // maxPrice returns to 10000, so a result tap posts 15-10000.
            rbPrice.setValue(minPrice, maxPrice > 100 ? MAX_PRICE : maxPrice);
            if (maxPrice > 100) {
                if (minPrice == 0) {
                    tvDIY.setText(getString(R.string.diy));
                } else {
                    tvDIY.setText(minPrice + "万以上");
                }
                maxPrice = 10000;
            } else {
                if (minPrice == 0) {
                    tvDIY.setText(maxPrice + "万以下");
                } else {
                    tvDIY.setText(minPrice + "-" + maxPrice + "万");
                }
            }
        }
    }
}
