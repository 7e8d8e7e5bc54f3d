/*
 * Shows three search-result pages for one keyword in a ViewPager tied to a tab strip. The keyword
 * must be stored with bindKeyword before onInitView runs, because initData passes it to each
 * page's newInstance at that moment. The insertion order of mFragments fixes the page order, which
 * the adapter copies into parallel title and fragment lists. onJumpEvent relies on that same order
 * when an EventBus jump event arrives on the main thread and switches to index 1 or 2.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.event.SearchFragmentJumpEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends LazyLoadBaseFragment {
    private ViewPager mViewPager;
    private EffectTabLayout mTabLayout;
    /**
     * Keyed by tab title; a LinkedHashMap keeps insertion order, so titles and pages come out in
     * the order they were put.
     */
    private LinkedHashMap<String, Fragment> mFragments;

    private InputMethodManager imm;
    private String keyword;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_result;
    }

    /**
     * Left empty: this container has no data of its own to fetch.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onInitView() {
        initData();
        initViews();
    }

    private void initData() {
        // Capacity 3 matches the three tabs added below; the order of the put calls is the page
        // order, index 0, 1, 2.
        mFragments = new LinkedHashMap<>(3);
        mFragments.put("综合", SearchMultiFragment.newInstance(keyword));
        mFragments.put("车型", SearchResultCarTypeFragment.newInstance(keyword));
        mFragments.put("视频", SearchResultVideoFragment.newInstance(keyword));
    }

    private void initViews() {
        imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mTabLayout = rootView.findViewById(R.id.search_tl);
        mViewPager = rootView.findViewById(R.id.search_viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new SearchResultAdapter(mFragments, getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Must be called before onInitView, since keyword is read only once in initData; a later call
     * does not reach pages already created. Car statistics are reset for each new keyword.
     */
    public void bindKeyword(String keyword) {
        this.keyword = keyword;
        StatisticsUtils.resetCarsData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(SearchFragmentJumpEvent searchFragmentJumpEvent) {
        // SEARCH_MODEL maps to page 1 and SEARCH_VIDEO to page 2, matching the put order in
        // initData; any other position leaves the current page unchanged.
        if (searchFragmentJumpEvent.position == SearchFragmentJumpEvent.SEARCH_MODEL) {
            mViewPager.setCurrentItem(1, true);
        } else if (searchFragmentJumpEvent.position == SearchFragmentJumpEvent.SEARCH_VIDEO) {
            mViewPager.setCurrentItem(2, true);
        }
    }

    private class SearchResultAdapter extends FragmentPagerAdapter {
        LinkedHashMap<String, Fragment> mFragments;
        List<String> names;
        List<Fragment> fragmentList;

        public SearchResultAdapter(LinkedHashMap<String, Fragment> fragments, FragmentManager fm) {
            super(fm);
            mFragments = fragments;
            names = new ArrayList<>();
            fragmentList = new ArrayList<>();
            Set<String> set = mFragments.keySet();
            // Splits the map into two parallel lists so position i yields both the title and the
            // fragment of the i-th entry; for example, position 2 gives the third key and its
            // fragment.
            for (Iterator iter = set.iterator(); iter.hasNext(); ) {
                String key = (String) iter.next();
                Fragment value = mFragments.get(key);
                names.add(key);
                fragmentList.add(value);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Guards against a null list, reporting zero pages.
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return names.get(position);
        }
    }
}
