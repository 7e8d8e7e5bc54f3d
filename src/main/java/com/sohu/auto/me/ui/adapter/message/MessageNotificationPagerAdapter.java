package com.sohu.auto.me.ui.adapter.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sohu.auto.searchcar.ui.adapter.SearchFragmentPageAdapter;

import java.util.List;

/**
 * Pages of fragments, each titled by the title at the same index (as SearchFragmentPageAdapter).
 */
public class MessageNotificationPagerAdapter extends SearchFragmentPageAdapter {

    public MessageNotificationPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
