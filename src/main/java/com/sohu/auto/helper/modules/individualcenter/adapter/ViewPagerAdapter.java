/*
 * Backs a ViewPager with a caller-built list of BaseListFragment pages: getItem returns the stored
 * fragment at a position and getCount the list size, so the pages come from the caller up front
 * rather than being created in getItem.
 */
package com.sohu.auto.helper.modules.individualcenter.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sohu.auto.helper.modules.individualcenter.news.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<BaseListFragment> views;  

    public ViewPagerAdapter(FragmentManager fm, ArrayList<BaseListFragment> views) {  
        super(fm);  
        this.views = views;  
    } 

	@Override
	public BaseListFragment getItem(int location) {
		return views.get(location);
	}

	@Override
	public int getCount() {
		return views.size();
	}
}
