/*
 * Serves a fixed list of existing views as ViewPager pages. Each view is its own page key: it is
 * added to the pager when created and removed when destroyed.
 */
package com.sohu.auto.helper.modules.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages that are ready-made views, one per position.
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private final List<? extends View> views;

	public MyViewPagerAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// addView throws for a view that still has a parent, so a view still attached is not added
		// again.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
