/*
 * Two-tab car-search screen that pairs SearchByBrandFragment (新车) with SecondHandCarFragment (二手车)
 * in a ViewPager driven by an EffectTabLayout. Each page selection logs a DB_click event with the
 * page name, and the new-car page is also logged once at setup.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.adapter.SearchFragmentPageAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-车型导航页
 */
public class SearchCarFragment2 extends BaseFragment {
    private EffectTabLayout hsvCategory;
    private ViewPager vpContent;
    private SearchFragmentPageAdapter mAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_car2;
    }

    @Override
    protected void onInitView() {
        hsvCategory = (EffectTabLayout) rootView.findViewById(R.id.hsv_search_car);
        vpContent = (ViewPager) rootView.findViewById(R.id.vp_search_car);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SearchByBrandFragment());
        fragments.add(new SecondHandCarFragment());

        // Titles must stay in the same order as the fragments, since the adapter pairs them by
        // index.
        List<String> titles = new ArrayList<>();
        titles.add("新车");
        titles.add("二手车");
        mAdapter = new SearchFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        vpContent.setAdapter(mAdapter);
        hsvCategory.setViewPager(vpContent);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 log an empty page value.
                String value = "";
                switch (position) {
                    case 0:
                        value = "New_car";
                        break;
                    case 1:
                        value = "2sc";
                        break;
                }
                mUMengMap.clear();
                mUMengMap.put("Page", value);
                MobclickAgent.onEvent(getContext(), "DB_click", mUMengMap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Logs the default first page at setup, since it appears without the user selecting it.
        mUMengMap.clear();
        mUMengMap.put("Page", "New_car");
        MobclickAgent.onEvent(getContext(), "DB_click", mUMengMap);
    }

}
