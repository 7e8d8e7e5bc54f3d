/*
 * Shows the discovery channel's news feed in a pull-to-refresh, load-more list, and hands each
 * list gesture to a FindNewsPresenter built in onCreate. The presenter answers through the View
 * callbacks. onShowFeeds fills the first page, onRefreshFeeds replaces the items and briefly
 * expands a header toast with the count, and onLoadMoreFeeds appends. Those callbacks rely on
 * onInitView having created the adapter, layout manager and toast first. Scrolling shows a
 * back-to-top button once the list is past its fourth position, and the visible items are reported
 * as exposure data whenever scrolling settles.
 */
package com.sohu.auto.news.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.FindNewsContract;
import com.sohu.auto.news.entity.find.FindFeedModel;
import com.sohu.auto.news.presenter.FindNewsPresenter;
import com.sohu.auto.news.repository.FindNewsRepository;
import com.sohu.auto.news.ui.adapter.find.NewsFeedAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：发现频道新闻列表
 */
public class FindFeedNewsFragment extends LazyLoadBaseFragment implements FindNewsContract.View {
    private IRecyclerView mRecyclerView;
    private NewsFeedAdapter mAdapter;
    /**
     * Sits inside the list header; expandToast animates its height between zero and the toast
     * dimension.
     */
    private TextView tvToast;
    private LinearLayoutManager mLayoutManager;
    private ImageView ivBackTop;
    private FindNewsContract.Presenter mPresenter;

    public static FindFeedNewsFragment newInstance() {
        return new FindFeedNewsFragment();
    }

    @Override
    protected void lazyLoad() {
        mPresenter.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_feed_content);
        ivBackTop = (ImageView) rootView.findViewById(R.id.iv_back_top);
        // No parent is given because the header is attached to the list through addHeaderView just
        // below.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_home_feed, null);
        tvToast = (TextView) header.findViewById(R.id.tv_news_toast);
        mRecyclerView.addHeaderView(header);
        // Starts hidden; only onRefreshFeeds opens it, through expandToast.
        tvToast.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewsFeedAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(() -> {
            umengStat("Pull");
            mPresenter.refreshFeeds();
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            umengStat("Loading");
            mPresenter.loadMoreFeeds();
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With a first visible position of 4 or more the button appears, and at 3 or less
                // it hides; the visibility checks skip redundant setVisibility calls on every
                // scroll frame.
                if (mLayoutManager.findFirstVisibleItemPosition() > 3) {
                    if (ivBackTop.getVisibility() != View.VISIBLE) {
                        ivBackTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivBackTop.getVisibility() == View.VISIBLE) {
                        ivBackTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reports the items visible once a scroll settles; onShowFeeds makes the same
                    // call with different flags after the first page arrives.
                    StatisticsUtils.uploadFindNewsExposeData(mRecyclerView, mAdapter, false, 0,
                            20902, "new_violation_discover_news");
                }
            }
        });

        ivBackTop.setOnClickListener(view -> {
            umengStat("Button");
            // When far down, for example at position 40, the list first jumps to 3 so the smooth
            // scroll to the top stays short; a refresh is then requested as well.
            if (mLayoutManager.findFirstVisibleItemPosition() > 3) {
                mRecyclerView.scrollToPosition(3);
            }
            mRecyclerView.smoothScrollToPosition(0);
            mPresenter.refreshFeeds();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists before lazyLoad calls start and before the listeners set in
        // onInitView fire; setPresenter can replace it later.
        mPresenter = new FindNewsPresenter(new FindNewsRepository(getHoldingActivity()), this);
    }

    @Override
    public void onPause() {
        // Video playback is paused before the base class handles the pause.
        mAdapter.pauseVideo();
        super.onPause();
    }

    @Override
    public void setPresenter(FindNewsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onShowFeeds(List<FindFeedModel> feeds) {
        // A null or empty first page leaves the list as it was, but the loading state still ends.
        if (feeds != null && !feeds.isEmpty()) {
            mAdapter.setData(feeds);
            mRecyclerView.setNoMore(false);
            StatisticsUtils.uploadFindNewsExposeData(mRecyclerView, mAdapter, true, 1,
                    20902, "new_violation_discover_news");
        }
        stopLoading();
    }

    @Override
    public void onLoadFeedsError() {
        // an empty refresh also ends up here: the list's refresh ends, so it may be pulled again
        mRecyclerView.refreshComplete();
        stopLoading();
    }

    @Override
    public void onRefreshFeeds(List<FindFeedModel> feeds) {
        if (feeds != null && !feeds.isEmpty()) {
            mAdapter.refreshList(feeds);
            // For 12 new items the count "12" is formatted into the toast text, and an empty
            // result shows the empty text instead.
            tvToast.setText(getString(R.string.news_toast_text, feeds.size() + ""));
        } else {
            tvToast.setText(getString(R.string.news_empty_toast_text));
        }
        expandToast(true, 200);
        // The toast opens over 200 ms and collapses 2000 ms later; the context check skips the
        // collapse once the fragment is detached, because expandToast reads resources through
        // getContext.
        tvToast.postDelayed(() -> {
            if (getContext() != null) {
                expandToast(false, 200);
            }
        }, 2000);
        // Ends the refresh state whether or not any items arrived.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onRefreshFailure() {
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMoreFeeds(List<FindFeedModel> feeds) {
        if (feeds != null && !feeds.isEmpty()) {
            mAdapter.addData(feeds);
            // Clears any no-more state that an earlier load-more failure set.
            mRecyclerView.setNoMore(false);
        }
    }

    @Override
    public void onLoadMoreError() {
        // A load-more failure sets the no-more state; only a later successful first page or
        // load-more clears it again.
        mRecyclerView.setNoMore(true);
    }

    private void expandToast(boolean isExpand, int time) {
        int toastHeight = (int) getContext().getResources().getDimension(R.dimen.recommend_fragment_news_toast);
        ValueAnimator animator;
        // Expanding animates from 0 up to the dimension height, and collapsing runs the reverse.
        if (isExpand) {
            animator = ValueAnimator.ofInt(0, toastHeight);
        } else {
            animator = ValueAnimator.ofInt(toastHeight, 0);
        }
        animator.addUpdateListener((ValueAnimator valueAnimator) -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = tvToast.getLayoutParams();
            layoutParams.height = value;
            tvToast.setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible before it starts growing and hidden only after it has
                // shrunk to zero, so it never disappears in the middle of an animation.
                if (isExpand)
                    tvToast.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isExpand)
                    tvToast.setVisibility(View.GONE);
            }
        });
        animator.setDuration(time);
        animator.start();
    }

    private void umengStat(String value) {
        // The shared map is cleared so that each event carries only the "Refresh" key, whose value
        // tells Pull, Loading and Button apart.
        mUMengMap.clear();
        mUMengMap.put("Refresh", value);
        MobclickAgent.onEvent(getContext(), "Discover", mUMengMap);
    }

}
