/*
 * Hosts two fixed tabs in a ViewPager linked to a tab strip. It also switches tab when a sticky
 * jump event names a tab type.
 */
package com.sohu.auto.news.ui.fragment;

import android.support.v4.view.ViewPager;

import com.sohu.auto.base.event.MissionJumpEvent;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeTabModel;
import com.sohu.auto.news.ui.adapter.find.NewsFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFindFragment extends BaseFragment {
    private EffectTabLayout hscCategory;
    private ViewPager vpContent;
    private List<HomeTabModel> mTabModels;
    /**
     * Tab type ids that are compared with event.type when a jump event arrives.
     */
    public static final int TAB_NEWS = 0x00;
    public static final int TAB_TOPIC = 0x01;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tab_find;
    }

    @Override
    protected void onInitView() {
        vpContent = rootView.findViewById(R.id.vp_find_content);
        hscCategory = rootView.findViewById(R.id.hsv_find_category);
        initTabs();

        NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), mTabModels);
        vpContent.setAdapter(adapter);
        // With only two tabs, a limit of 1 keeps both pages alive.
        vpContent.setOffscreenPageLimit(1);
        vpContent.setCurrentItem(0);
        // Binds the strip only after the pager has its adapter, so it can read the pages.
        hscCategory.setViewPager(vpContent);
    }

    private void initTabs() {
        mTabModels = new ArrayList<>();
        HomeTabModel mNews = new HomeTabModel(TAB_NEWS,"资讯");
        mNews.setFragment(FindFeedNewsFragment.newInstance());

        HomeTabModel mTopic = new HomeTabModel(TAB_TOPIC,"话题");
        mTopic.setFragment(FindFeedTopicFragment.newInstance());

        // The order of adding sets the page index: news is 0 and topic is 1.
        mTabModels.add(mNews);
        mTabModels.add(mTopic);
    }

    /**
     * Sticky delivery means an event posted before this subscriber registers still arrives when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMissionJumpEvent(MissionJumpEvent event) {
        // Runs after 100 ms on the root view. A type that matches no tab falls back to the first
        // page.
        rootView.postDelayed(() -> {
            int index = 0;
            for (int i = 0; i < mTabModels.size(); i++) {
                if (mTabModels.get(i) != null && mTabModels.get(i).getType() == event.type) {
                    index = i;
                    break;
                }
            }
            vpContent.setCurrentItem(index);
        }, 100L);

        // Removes the sticky event so later registrations do not jump again.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
