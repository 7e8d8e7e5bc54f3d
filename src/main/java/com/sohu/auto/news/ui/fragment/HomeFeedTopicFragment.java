/*
 * Shows the hot-topic feed in a pull-to-refresh list driven by a presenter, which answers through
 * showFeeds, refreshFeeds, loadMoreFeeds and onError. A refresh sends the presenter the rank of
 * the first item, and a load-more sends the rank of the last item. The isNeedNotifyHome flag
 * follows scroll depth and is posted as a FeedRefreshEvent with first argument 1 whenever it
 * flips, and also on refresh, lazy load and becoming visible. EventBus handlers close the activity
 * on back, scroll to the top on a tab-0 tap, and turn refresh on or off. Refresh and load-more
 * results are logged as analytics events.
 */
package com.sohu.auto.news.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.event.MainActivityBackEvent;
import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.event.FeedRefreshEvent;
import com.sohu.auto.news.event.InterruptRefreshEvent;
import com.sohu.auto.news.presenter.HomeTabTopicPresenter;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.ui.adapter.HomeFeedTabTopicAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热点
 */
public class HomeFeedTopicFragment extends LazyLoadBaseFragment implements HomeContact.TabTopicFeedsView {

    private IRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private HomeFeedTabTopicAdapter mAdapter;
    private HomeContact.TabTopicFeedsPresenter mPresenter;

    /**
     * Set on unbind after the list's child views are removed, so the next bind requests one
     * relayout to rebuild them.
     */
    private boolean mRecyclerViewChildRemoved = false;
    private boolean isNeedNotifyHome;// 是否需要通知主页切换顶部

    public static HomeFeedTopicFragment newInstance() {
        return new HomeFeedTopicFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_feed_topic;
    }

    @Override
    protected void onInitView() {
        mPresenter = new HomeTabTopicPresenter(this, HomeRepository.getInstance(getHoldingActivity()));

        mRecyclerView = (IRecyclerView) findViewById(R.id.rv_topic_feed);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnRefreshListener(() -> {
            // A pull-to-refresh resets the flag to false and posts it before any network check, so
            // the flag is cleared even when there is no network.
            isNeedNotifyHome = false;
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            if (DeviceInfo.isNetworkAvailable(getContext())) {
                // The first item's rank is the cursor for newer items; a null item sends a null
                // rank.
                HotTopicModel firstItem = mAdapter.getItem(0);
                mPresenter.refreshFeeds(firstItem == null ? null : firstItem.rank);
            } else {
                ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
                // Without network no request is made, so the refresh indicator is closed here
                // after a delay of 100 instead of by refreshFeeds.
                mRecyclerView.refreshCompleteDelayed(100);
            }
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // The last item's rank is the cursor for the next page, or null when there is no item.
            HotTopicModel lastItem = mAdapter.getItem(mAdapter.getItemCount() - 1);
            mPresenter.loadMoreFeeds(lastItem == null ? null : lastItem.rank);
        });
        // The listeners above read mAdapter only when they fire, so creating the adapter after
        // them is fine.
        mAdapter = new HomeFeedTabTopicAdapter(getContext(), "HomeFeedTopicFragment");
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The flag uses a gap between two exact positions: it turns true when the last
                // visible position is exactly 10 and turns false only when the first visible
                // position is exactly 2. For example, scrolling down until rows 4 to 10 show posts
                // true once, and scrolling back until row 2 is first posts false once. A fling
                // that skips these exact positions does not flip the flag.
                if (!isNeedNotifyHome && mLayoutManager.findLastVisibleItemPosition() == 10) {
                    isNeedNotifyHome = true;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                } else if (isNeedNotifyHome && mLayoutManager.findFirstVisibleItemPosition() == 2) {
                    isNeedNotifyHome = false;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void beforeRootViewBind() {
        if (mRecyclerViewChildRemoved) {
            mRecyclerView.requestLayout();
            mRecyclerViewChildRemoved = false;
        }
    }

    @Override
    public void beforeRootViewUnBind() {
        mRecyclerView.removeAllViews();
        mRecyclerViewChildRemoved = true;
    }

    @Override
    protected void lazyLoad() {
        // Posts the current flag before showing the loading state and starting the presenter for
        // the first page.
        EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
        startLoading();
        mPresenter.start();
    }

    @Override
    public void showFeeds(List<HotTopicModel> feeds) {
        // An empty first page only marks the list as having no more items and leaves the adapter's
        // data as it was; loading is stopped in both cases.
        if (feeds == null || feeds.size() == 0) {
            mRecyclerView.setNoMore(true);
        } else {
            mAdapter.setData(feeds);
            mRecyclerView.setNoMore(false);
        }
        stopLoading();
    }

    @Override
    public void refreshFeeds(List<HotTopicModel> feeds) {
        // An empty refresh keeps the current list but still ends the refresh and logs a success
        // event.
        if (feeds != null && feeds.size() != 0) {
            mRecyclerView.setNoMore(false);
            mAdapter.refreshList(feeds);
        }
        mRecyclerView.refreshComplete();
        //埋点-频道列表下拉刷新/获取结果
        umengEvent("Refresh_success");
    }

    @Override
    public void loadMoreFeeds(List<HotTopicModel> feeds) {
        // On an empty page loadMoreComplete is not called, and setNoMore(true) marks the end of
        // the list instead.
        if (feeds == null || feeds.size() == 0) {
            mRecyclerView.setNoMore(true);
        } else {
            mAdapter.addData(feeds);
            mRecyclerView.setNoMore(false);
            mRecyclerView.loadMoreComplete();
        }
        //埋点-频道列表加载更多/获取结果
        umengEvent("Loading_success");
    }

    /**
     * mPresenter is created in onInitView, so the presenter passed here is not used.
     */
    @Override
    public void setPresenter(HomeContact.TabTopicFeedsPresenter presenter) {
    }

    @Override
    public void onError(Throwable error) {
        // Ends both the first-load state and any refresh in progress, so neither indicator stays
        // open after a failure.
        stopLoading();
        mRecyclerView.refreshComplete();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // On becoming visible, the flag is posted again and an interstitial is requested with the
        // "topic" key.
        if (isVisible) {
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            InterstitialManager.getInstance().showAd(getHoldingActivity(), "topic");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MainActivityBackEvent event) {
        // Only the fragment the user can see and that is resumed finishes the activity, so hidden
        // tabs that also receive the event do nothing.
        if (this.getUserVisibleHint() && this.isResumed()) {
            getHoldingActivity().finish();
        }
    }

    /**
     * 返回顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToTop(TabClickEvent tabClickEvent) {
        if (tabClickEvent.getTabIndex() == 0) {
            // A list scrolled past position 20 first jumps to 15, so the smooth scroll covers at
            // most about 15 rows before the refresh starts.
            if (mLayoutManager.findFirstVisibleItemPosition() > 20) {
                mRecyclerView.scrollToPosition(15);
            }
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteruptRefreshEvent(InterruptRefreshEvent event) {
        // The event's refreshable value turns pull-to-refresh on or off directly.
        mRecyclerView.setRefreshEnabled(event.refreshable);
    }

    /**
     * 埋点
     */
    private void umengEvent(String action) {
        // mUMengMap is a shared map, so it is cleared first to keep keys from an earlier event out
        // of this one.
        mUMengMap.clear();
        mUMengMap.put("Action", action);
        mUMengMap.put("Page", "Topic");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_refresh", mUMengMap);
    }
}
