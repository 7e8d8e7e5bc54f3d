package com.sohu.auto.searchcar.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the collection screen, one fragment per title (as SearchFragmentPageAdapter).
 */
public class CollectionPagerAdapter extends SearchFragmentPageAdapter {

    public CollectionPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
