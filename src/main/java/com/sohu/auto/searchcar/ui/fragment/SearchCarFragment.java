/*
 * Hosts the car-search navigation screen. A ViewPager shows one tab, titled "选车", holding a
 * SearchByBrandFragment, next to a search button and a used-car link. After the tab layout is tied
 * to the pager, initViews shrinks each tab to its text width through reflection on TabLayout's
 * private fields. Back presses go to the current page, and every resume asks the interstitial
 * manager to show the "db" ad.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.RightSlideViewPager;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.adapter.SearchFragmentPageAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-车型导航页
 */
public class SearchCarFragment extends BaseFragmentSearchCar implements View.OnClickListener {

    private List<String> lstTitles;
    private RightSlideViewPager vpContent;
    private SearchFragmentPageAdapter pageAdapter;
    private List<Fragment> fragments;
    private ImageView ivSearchBtn;
    private TabLayout tlHeader;

    public static SearchCarFragment newInstance() {
        return new SearchCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_car;
    }


    @Override
    protected void onInitView() {

        initViews(rootView);
    }

    private void initViews(View view) {
        ivSearchBtn = (ImageView) view.findViewById(R.id.actionbar_search);
        ivSearchBtn.setOnClickListener(this);
        view.findViewById(R.id.old_car_tv).setOnClickListener(this);
        lstTitles = new ArrayList<>();
        lstTitles.add("选车");
        fragments = new ArrayList<>();
        // Fragments and titles are parallel lists that the adapter pairs by index.
        fragments.add(new SearchByBrandFragment());
        vpContent = (RightSlideViewPager) view.findViewById(R.id.vp_content_search_car_fragment);
        pageAdapter = new SearchFragmentPageAdapter(getChildFragmentManager(), fragments, lstTitles);
        vpContent.setAdapter(pageAdapter);
        tlHeader = (TabLayout) view.findViewById(R.id.tl_header);
        tlHeader.setupWithViewPager(vpContent);
        tlHeader.setTabMode(TabLayout.MODE_FIXED);

        vpContent.setOffscreenPageLimit(1);

        // Resize each tab to its text width via the TabLayout's private fields
        try {
            // mTabStrip and each tab's mTextView are private fields; if either is missing or
            // inaccessible, the exception is swallowed and tabs keep their default sizes.
            Field tabStrip = tlHeader.getClass().getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            int marginLeft = DeviceInfo.dip2px(getContext(), 12);
            int marginRight = DeviceInfo.dip2px(getContext(), 12);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tlHeader);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                Field mTextViewField = child.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(child);
                int width = mTextView.getWidth();
                // Before the first layout the text view has zero width, so it is measured with
                // unspecified specs, measure(0,0), to get its natural width.
                if(width == 0){
                    mTextView.measure(0,0);
                    width = mTextView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Each tab becomes exactly as wide as its text, with its padding removed and 12dp
                // of margin on each side.
                params.width = width;
                params.leftMargin = marginLeft;
                params.rightMargin = marginRight;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_search) {
            mUMengMap.clear();
            mUMengMap.put("Source", "DB");
            // Logs the search event with source "DB" before opening the search screen.
            MobclickAgent.onEvent(getContext().getApplicationContext(), "Search", mUMengMap);
            RouterManager.getInstance()
                    .startActivity("/searchCar/newSearch");
        } else if (id == R.id.old_car_tv) {
            RouterManager.getInstance()
                    .createUri("/web/simple")
                    .addParams("url", DebugConfig.OLD_CAR)
                    .addParams("title", getResources().getString(R.string.searchcar_oldcar))
                    .buildByUri();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Casts every page to BaseFragmentSearchCar; the current page decides whether the back
        // press is consumed.
        BaseFragmentSearchCar fragment = (BaseFragmentSearchCar) fragments.get(vpContent.getCurrentItem());
        return fragment.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display.
        InterstitialManager.getInstance().showAd(getHoldingActivity(), "db");
    }

}
