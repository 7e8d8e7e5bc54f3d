/*
 * Shows the discovery channel's hot topic list and hands refresh and load-more gestures to a
 * FindTopicPresenter built in onCreate. Paging is keyed by topic rank: the first item's rank for a
 * refresh and the last item's rank for a load-more, so each request depends on what the adapter
 * already holds. Results come back through the View callbacks, where onShowTopics fills the first
 * page, onRefreshTopics replaces the items and onLoadMoreTopics appends. Visible topics are
 * reported as exposure data after each scroll settles and after the first page.
 */
package com.sohu.auto.news.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.FindTopicContract;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.presenter.FindTopicPresenter;
import com.sohu.auto.news.repository.FindNewsRepository;
import com.sohu.auto.news.ui.adapter.find.TopicFeedAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：发现频道话题列表
 */
public class FindFeedTopicFragment extends LazyLoadBaseFragment implements FindTopicContract.View {
    private IRecyclerView mRecyclerView;
    private TopicFeedAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private FindTopicContract.Presenter mPresenter;

    public static FindFeedTopicFragment newInstance() {
        return new FindFeedTopicFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_feed_content);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TopicFeedAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(() -> {
            umengStat("Pull");
            // Refresh is keyed by the first item's rank, or by none (the first page) when the list
            // is empty.
            HotTopicModel model = mAdapter.getItem(0);
            mPresenter.refreshTopics(model == null ? null : model.rank);
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            umengStat("Loading");
            // Reads the last topic by index getItemCount() - 1; when getItem returns null, no
            // request is made.
            HotTopicModel model = mAdapter.getItem(mAdapter.getItemCount() - 1);
            if (model != null)
                mPresenter.loadMoreTopics(model.rank);
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reports the topics visible once a scroll settles; onShowTopics makes the
                    // same call with different flags after the first page.
                    StatisticsUtils.uploadFindTopicExposeData(mRecyclerView, mAdapter, false, 0,
                            0, "new_violation_discover_topic");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so it exists before lazyLoad calls start; setPresenter can replace it.
        mPresenter = new FindTopicPresenter(this, new FindNewsRepository(getHoldingActivity()));
    }

    @Override
    protected void lazyLoad() {
        mPresenter.start();
    }

    @Override
    public void setPresenter(FindTopicContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onShowTopics(List<HotTopicModel> topics) {
        // A null or empty first page keeps the current list but still ends the loading state.
        if (topics != null && !topics.isEmpty()) {
            mAdapter.setData(topics);
            mRecyclerView.setNoMore(false);
            StatisticsUtils.uploadFindTopicExposeData(mRecyclerView, mAdapter, true, 1,
                    0, "new_violation_discover_topic");
        }
        stopLoading();
    }

    @Override
    public void onLoadTopicsError() {
        // A toast appears only when the device is offline; any other failure just ends the loading
        // state.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        stopLoading();
    }

    @Override
    public void onRefreshTopics(List<HotTopicModel> topics) {
        // An empty refresh keeps the current topics, and the refresh state ends in both cases.
        if (topics != null && !topics.isEmpty()) {
            mAdapter.refreshList(topics);
        }
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onRefreshFailure() {
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMoreTopics(List<HotTopicModel> topics) {
        if (topics != null && !topics.isEmpty()) {
            mAdapter.addData(topics);
            // Clears any no-more state that an earlier load-more failure set.
            mRecyclerView.setNoMore(false);
        }
    }

    @Override
    public void onLoadMoreError() {
        // A load-more failure sets the no-more state until a later successful first page or
        // load-more clears it.
        mRecyclerView.setNoMore(true);
    }

    private void umengStat(String value) {
        // The shared map is cleared so that each event carries only the "Refresh" key, with Pull
        // or Loading as its value.
        mUMengMap.clear();
        mUMengMap.put("Refresh", value);
        MobclickAgent.onEvent(getContext(), "Discover", mUMengMap);
    }

}
