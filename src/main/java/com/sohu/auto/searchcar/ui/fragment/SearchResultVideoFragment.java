/*
 * Shows video search results for the keyword passed in its arguments, and falls back to a
 * no-result panel with clickable hot search words. onInitView builds the presenter, the list and
 * the panel; lazyLoad then starts the presenter, whose callbacks (showVideoList, showNoVideo,
 * showHotWords and the load-more results) update the views. Playback is handled through the
 * adapter and is paused or stopped on pause, on hiding, on destroy or on an EventBus stop event.
 * Full screen moves the video view into the activity's content root and forces landscape, and
 * mIsFullScreen tracks that state for back handling.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.FlowLayout;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchResultVideoContract;
import com.sohu.auto.searchcar.event.SearchHotEvent;
import com.sohu.auto.searchcar.event.SearchResultVideoStopEvent;
import com.sohu.auto.searchcar.presenter.SearchResultVideoPresenter;
import com.sohu.auto.searchcar.repository.SearchResultRepository;
import com.sohu.auto.searchcar.ui.adapter.SearachCarItemDecoration;
import com.sohu.auto.searchcar.ui.adapter.SearchHistoryAdapter;
import com.sohu.auto.searchcar.ui.adapter.SearchResultVideoAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultVideoFragment extends LazyLoadBaseFragment implements SearchResultVideoContract.IView
        , SearchResultVideoAdapter.FullScreenListener {
    private SearchResultVideoAdapter mAdapter;
    private SearchHistoryAdapter mHotAdapter;
    private SearchResultVideoPresenter mPresenter;
    /**
     * Flipped by each onFullScreenClick; while true, onBackPressed consumes the back press.
     */
    private boolean mIsFullScreen;

    private IRecyclerView rvResultVideos;
    private LinearLayout llNoResultContainer;
    private FlowLayout flNoResult;
    private TextView tvNoResultTitle;

    /**
     * Makes the initial exposure upload in showVideoList happen once per fragment instance rather
     * than after every refresh.
     */
    private boolean mIsFirstExpose = true;

    /**
     * The keyword travels in the arguments bundle under "keyword" so onInitView can read it back;
     * it must be non-null, since onInitView calls indexOf and length on it.
     */
    public static SearchResultVideoFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        SearchResultVideoFragment fragment = new SearchResultVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_result_video;
    }

    @Override
    protected void onInitView() {
        String keyword = getArguments().getString("keyword");
        mPresenter = new SearchResultVideoPresenter(this, new SearchResultRepository(getHoldingActivity()), keyword);
        rvResultVideos =  findViewById(R.id.rv_search_result_list);
        rvResultVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SearchResultVideoAdapter(getContext());
        mAdapter.setOnFullScreenListener(this);
        rvResultVideos.setAdapter(mAdapter);
        rvResultVideos.addItemDecoration(new SearachCarItemDecoration(DeviceInfo.dip2px(getContext(), 1f), getResources().getColor(R.color.cG5), true));
        // Reaching the end asks the presenter for the next page, which answers through
        // onLoadMoreVideoSuccess or onLoadMoreVideoFailure; pull-to-refresh is turned off.
        rvResultVideos.setOnLoadMoreListener(() -> mPresenter.loadMoreVideos());
        rvResultVideos.setRefreshEnabled(false);
        rvResultVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement tells the adapter that scrolling has started.
                if (Math.abs(dy) > 0) mAdapter.startScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure statistics are uploaded only when scrolling settles, so a fling reports
                // once instead of on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatisticsUtils.uploadSearchExposedData(recyclerView, mAdapter,
                            "SearchResultVideoFragment", 20103, false, 0);
                }
            }
        });

        llNoResultContainer =  findViewById(R.id.ll_search_no_result);
        flNoResult = llNoResultContainer.findViewById(R.id.fl_no_result_hot_search);
        mHotAdapter = new SearchHistoryAdapter(getContext());
        // Tapping a hot word posts a SearchHotEvent carrying that word, for a subscriber elsewhere
        // to act on.
        mHotAdapter.setOnItemClickedListener(((view, position, data) -> EventBus.getDefault().post(new SearchHotEvent(data))));
        flNoResult.setAdapter(mHotAdapter);
        tvNoResultTitle = llNoResultContainer.findViewById(R.id.tv_search_result_no_keyword);
        // The keyword sits between the prefix and suffix strings, and its first occurrence is
        // coloured; for example, a prefix of length 5 and keyword "SUV" give start 5 and a span
        // from 5 to 8. If the prefix itself contains the keyword, indexOf finds that earlier spot
        // instead.
        String content = getString(R.string.no_result_prefix) + keyword + getString(R.string.no_result_postfix);
        SpannableString ss = new SpannableString(content);
        int start = content.indexOf(keyword);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3A30")), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoResultTitle.setText(ss);
    }

    @Override
    protected void lazyLoad() {
        // The loading state is shown before the presenter starts; the first-page callbacks
        // showVideoList and showNoVideo call stopLoading.
        startLoading();
        mPresenter.start();
    }

    @Override
    public void setPresenter(SearchResultVideoContract.IPresenter presenter) {

    }

    @Override
    public void showVideoList(List<HomeFeedModelV4> list) {
        stopLoading();
        // A null or empty result is treated the same as no result.
        if (list == null || list.isEmpty()) {
            showNoVideo();
        } else {
            mAdapter.refreshList(list);
            if (mIsFirstExpose) {
                mIsFirstExpose = false;
                StatisticsUtils.uploadSearchExposedData(rvResultVideos, mAdapter,
                        "SearchResultVideoFragment", 20103, true, 1);
            }
        }
    }

    @Override
    public void showNoVideo() {
        stopLoading();
        // Hot words are requested now and arrive later through showHotWords, while the list is
        // hidden in favour of the no-result panel.
        mPresenter.loadHotWords();
        llNoResultContainer.setVisibility(View.VISIBLE);
        rvResultVideos.setVisibility(View.GONE);
    }

    @Override
    public void showHotWords(List<String> list) {
        mHotAdapter.setData(list);
    }

    @Override
    public void onLoadMoreVideoSuccess(List<HomeFeedModelV4> list) {
        mAdapter.refreshList(list);
        // Ends the load-more state so the list can request the next page.
        rvResultVideos.loadMoreComplete();
    }

    @Override
    public void onLoadMoreVideoFailure() {
        // A failed load-more is treated as the end of the list, so no further pages are requested.
        rvResultVideos.setNoMore(true);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Playback stops whenever the base class reports the page as hidden.
        if (!isVisible) mAdapter.stopVideo();
    }

    @Override
    public boolean onBackPressed() {
        // While full screen, back is always consumed; the video is returned to normal size only
        // when the last child of the content root is an AutoNewsVideoView, the one added by
        // onFullScreenClick.
        if (mIsFullScreen) {
            ViewGroup rootView = getHoldingActivity().findViewById(android.R.id.content);
            int index = rootView.getChildCount() - 1;
            if (rootView.getChildAt(index) instanceof AutoNewsVideoView) {
                mAdapter.setDefaultScreen();
            }
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.pauseVideo();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the base class tears the fragment down.
        mAdapter.stopVideo();
        super.onDestroy();
    }

    @Override
    public void onFullScreenClick(AutoNewsVideoView autoNewsVideoView) {
        // Works as a toggle: one call enters full screen and the next leaves it. Entering adds the
        // view as the top child of the content root, forces landscape and hides the status bar.
        // Leaving only restores portrait and the status bar and does not remove the view here.
        if (!mIsFullScreen) {
            mIsFullScreen = true;
            ViewGroup rootView = getHoldingActivity().findViewById(android.R.id.content);
            rootView.addView(autoNewsVideoView);
            // Elevation lifts the video above the other content children. It is applied from
            // LOLLIPOP up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                autoNewsVideoView.setZ(12);
            }
            getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideStatusBar();
        } else {
            mIsFullScreen = false;
            getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showStatusBar();
        }
    }

    /**
     * 全屏下展示statusbar
     */
    private void showStatusBar() {
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        // Clears only FLAG_FULLSCREEN and keeps every other window flag.
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getHoldingActivity().getWindow().setAttributes(lp);
    }

    /*
     ** 全屏下隐藏statusbar
     * */
    private void hideStatusBar() {
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        // Adds FLAG_FULLSCREEN on top of the existing flags.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getHoldingActivity().getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStopEvent(SearchResultVideoStopEvent event) {
        // Lets playback be stopped by a posted event without holding a reference to this fragment.
        mAdapter.stopVideo();
    }
}
