/*
 * Binds one brand search result: logo, name, a line with nation and on-sale model count, a link to
 * the brand detail route, one tab per model category and a horizontal list of that category's
 * cars. setData(feed) runs setTabLayout before setRecyclerView. A tab selection then swaps the
 * adapter data and mExposedCars together, so that visible list positions index into the list
 * actually shown. Exposure statistics go into the shared static collections
 * StatisticsUtils.showedCategory and exposedCarTypes: initStat seeds them on bind, scroll stops
 * add to them, and each tab selection clears and refills them.
 */
package com.sohu.auto.searchcar.ui.viewholder;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.SearchBrandEntity;
import com.sohu.auto.searchcar.ui.adapter.CarModelAdapter;

import java.util.List;

public class SearchBrandViewHolder extends SHBaseAdapter.BaseViewHolder<SearchBrandEntity> {

    private ImageView ivLogo;
    private TextView tvBrandName;
    private TextView tvDesc;
    private TextView tvMore;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private CarModelAdapter adapter;
    /**
     * Car list currently in the adapter; genExposedCarType reads ids from it by adapter position,
     * so it must be replaced whenever the adapter data is.
     */
    private List<SearchBrandEntity.ModelsBean.ModelDetailBean> mExposedCars;
    private LinearLayoutManager mLayoutManager;


    public SearchBrandViewHolder(View itemView) {
        super(itemView);

        ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
        tvBrandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
    }

    /**
     * Leaves the views unchanged; all binding is done by setData(feed).
     */
    @Override
    public void setData(SearchBrandEntity feed, int position) {
    }

    /**
     * Requires feed.getModels() to hold at least one category with a car list, because
     * setRecyclerView and initStat read index 0 without checking.
     */
    public void setData(SearchBrandEntity feed) {

        ImageLoadUtils.load(itemView.getContext(), feed.getUrl_logo(), ivLogo);
        tvBrandName.setText(feed.getName_zh());
        // For nation "X" and 12 models this reads "X品牌/12款在售车型".
        tvDesc.setText(feed.getNation() + "品牌/" + feed.getModels_num() + "款在售车型");
        // The listener captures this feed, so each rebind replaces it with one for the new brand.
        tvMore.setOnClickListener(v ->
                RouterManager.getInstance().createUri("/searchCar/brandDetail")
                        .addParams("carBrandId", feed.getItem_id_str())
                        .addParams("carBrandName", feed.getName_zh())
                        .buildByUri());

        setTabLayout(feed);
        setRecyclerView(feed);
    }

    private void setTabLayout(SearchBrandEntity feed) {

        //tab标题
        List<SearchBrandEntity.ModelsBean> modelsBeans = feed.getModels();
        // Listeners are removed before the tabs are rebuilt, so rebuilding cannot call a listener
        // that still holds the previous feed. The new listener is added only after all tabs exist,
        // which keeps TabLayout's automatic selection of the first added tab from running
        // onTabSelected and clearing statistics.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (SearchBrandEntity.ModelsBean bean : modelsBeans) {
            TabLayout.Tab tab = tabLayout.newTab().setText(bean.getType_name());
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabSelectListener(feed));
    }

    private void setRecyclerView(SearchBrandEntity feed) {
        //车型列表
        mLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new CarModelAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
        // Clearing first keeps listeners from earlier binds of this recycled holder from piling
        // up.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is recorded only once scrolling settles, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    genExposedCarType();
                }
            }
        });

        // The first category is shown by default, matching the tab TabLayout selects first.
        adapter.setData(feed.getModels().get(0).getModels_detail());
        mExposedCars = feed.getModels().get(0).getModels_detail();

        //初始化统计数据
        initStat(feed);
    }

    private void initStat(SearchBrandEntity feed) {
        //初始默认展示前4个category -> 参数仅记录
        int showedCategoryCount = 4;
        // Caps the count at the number of categories: with 2 categories only indices 0 and 1 are
        // recorded.
        if (showedCategoryCount >= feed.getModels().size()) {
            showedCategoryCount = feed.getModels().size();
        }
        for (int i = 0; i < showedCategoryCount; i++) {
            StatisticsUtils.showedCategory.add(StatisticsUtils.getCategoryType(feed.getModels().get(i).getType()));
        }

        //初始默认展示前3个car -> 参数仅记录
        int exposedCarTypeCount = 3;
        // Same cap for the first category's cars: with 2 cars both ids are recorded, and with 7
        // cars only the first 3.
        if (exposedCarTypeCount >= feed.getModels().get(0).getModels_detail().size()) {
            exposedCarTypeCount = feed.getModels().get(0).getModels_detail().size();
        }
        for (int i = 0; i < exposedCarTypeCount; i++) {
            StatisticsUtils.exposedCarTypes.add(feed.getModels().get(0).getModels_detail().get(i).getId());
        }

        // A fixed category code is handed to the adapter for the default first tab;
        // statParamUpdate replaces it on tab changes.
        adapter.setSelectedCategory(20201);
    }


    //根据滑动过程的车型轮播状态，更新车型统计
    private void genExposedCarType() {
        if (mExposedCars == null || mExposedCars.isEmpty()) {
            return;
        }

        // Every position from first to last visible is recorded, e.g. visible positions 2 through
        // 4 add three ids.
        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLayoutManager.findLastVisibleItemPosition();
        for (int i = firstPos; i <= lastPos; i++) {
            StatisticsUtils.exposedCarTypes.add(mExposedCars.get(i).getId());
        }
    }

    private class TabSelectListener implements TabLayout.OnTabSelectedListener {

        SearchBrandEntity feed;

        public TabSelectListener(SearchBrandEntity feed) {
            this.feed = feed;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Exposure is cleared before the bounds check, so an out-of-range tab still empties
            // exposedCarTypes but leaves the list data as it was.
            recyclerView.removeAllViews();
            StatisticsUtils.exposedCarTypes.clear(); //切换类别时清空展现车型，此处与mExposedCars不对应

            if (feed.getModels() == null) return;
            int size = feed.getModels().size();
            if (size <= 0 || tab.getPosition() < 0 || tab.getPosition() >= size)
                return;

            adapter.setData(feed.getModels().get(tab.getPosition()).getModels_detail());
            mExposedCars = feed.getModels().get(tab.getPosition()).getModels_detail();

            //统计更新
            statParamUpdate(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        //statistics param update
        private void statParamUpdate(TabLayout.Tab tab) {

            //根据选中类别更新cellLayout参数
            adapter.setSelectedCategory(StatisticsUtils.getCategoryType(feed.getModels().get(tab.getPosition()).getType()));

            //类别展现计算逻辑（过滤边界值）
            int start = 4, end = 4;
            // Maps the selected tab to an inclusive range of category indices to add as shown,
            // then clamps end to the last category. Tab 5 with 6 categories gives 4..7, clamped to
            // 4..5, which adds two. Tab 0 with 4 categories gives 4..4, clamped to 4..3, which
            // adds none. Positions above 8 keep the default 4..4.
            switch (tab.getPosition()) {
                case 0:
                case 1:
                case 2:
                    start = 4;
                    end = 4;
                    break;
                case 3:
                    start = 4;
                    end = 5;
                    break;
                case 4:
                    start = 4;
                    end = 6;
                    break;
                case 5:
                    start = 4;
                    end = 7;
                    break;
                case 6:
                    start = 5;
                    end = 8;
                    break;
                case 7:
                case 8:
                    start = 6;
                    end = 9;
                    break;
            }
            if (start < 0)
                start = 0;
            if (end >= feed.getModels().size())
                end = feed.getModels().size() - 1;

            for (int i = start; i <= end; i++) {
                StatisticsUtils.showedCategory.add(StatisticsUtils.getCategoryType(feed.getModels().get(i).getType()));
            }
        }
    }
}
