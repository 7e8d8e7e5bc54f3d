/*
 * Gives a fragment pager its tabs from a list of tab models. Each page's fragment and title come
 * from the model at that position, and the page count is the list's size. The list is kept by
 * reference, so changing it affects the pager.
 */
package com.sohu.auto.news.ui.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sohu.auto.news.entity.home.HomeTabModel;

import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<HomeTabModel> mTabModels;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<HomeTabModel> mTabModels) {
        super(fm);
        this.mTabModels = mTabModels;
    }

    @Override
    public Fragment getItem(int position) {
        // The adapter does not create fragments here. It returns whatever instance the model
        // holds. FragmentPagerAdapter calls this only when the manager has no fragment for the
        // position yet.
        return mTabModels.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabModels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabModels.get(position).getName();
    }
}
