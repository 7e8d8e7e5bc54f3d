package com.sohu.auto.searchcar.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the car search tab (新车, 二手车), one fragment per title. The other pagers of fragments titled by index
 * (collections, messages, wallet records) extend it.
 */
public class SearchFragmentPageAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;
    private List<String> mTitles;

    public SearchFragmentPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
