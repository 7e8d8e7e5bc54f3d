/*
 * Shows a car model's summary feed in a list, with all data loading delegated to a presenter. The
 * presenter is built in onCreate with the model id, the channel and a repository. It is started on
 * lazy load and called again when the list asks for more. It reports back through the view
 * methods, which append feeds, show the error view or end paging.
 */
package com.sohu.auto.searchcar.ui.fragment.grand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.adapter.feed.HomeFeedAdapter;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.ModelSummaryFeedContract;
import com.sohu.auto.searchcar.presenter.ModelSummaryFeedPresenter;
import com.sohu.auto.searchcar.repository.ModelSummaryFeedRepository;

import java.util.List;

/**
 * @类名 ModelSummaryFeedFragment
 * @描述 车型速览
 */
public class ModelSummaryFeedFragment extends LazyLoadBaseFragment implements ModelSummaryFeedContract.IView {

    private IRecyclerView mRecyclerView;
    private HomeFeedAdapter mAdapter;
    private BaseTipsView mErrorView;
    private LinearLayoutManager mLayoutManager;

    private ModelSummaryFeedContract.IPresenter mIPresenter;

    private long mCarModelId;
    private String mChannel;

    /**
     * Model id and channel go through fragment arguments, which survive the fragment being
     * recreated.
     */
    public static ModelSummaryFeedFragment newInstance(long carModelId, String channel) {
        ModelSummaryFeedFragment fragment = new ModelSummaryFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("carModelId", carModelId);
        bundle.putString("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCarModelId = getArguments().getLong("carModelId");
        mChannel = getArguments().getString("channel");
        // The presenter must exist before onInitView, because the load-more listener calls it.
        mIPresenter = new ModelSummaryFeedPresenter(this, new ModelSummaryFeedRepository(getHoldingActivity()),
                mCarModelId, mChannel, getContext());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_feed_content);
        mErrorView = (BaseTipsView) rootView.findViewById(R.id.fl_error);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh is off; the list only pages forward.
        mRecyclerView.setRefreshEnabled(false);
        mAdapter = new HomeFeedAdapter(getContext());
        mAdapter.setStatsTag("CarModelSummaryFragment");
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(() -> mIPresenter.loadMoreFeeds());
    }

    @Override
    protected void lazyLoad() {
        mIPresenter.start();
    }

    @Override
    public void onInitFeeds(List<HomeFeedModelV4> feeds) {
        mErrorView.setVisibility(View.GONE);
        // Initial feeds are appended to the adapter, not swapped in.
        mAdapter.addData(feeds);
    }

    @Override
    public void onLoadFeedError() {
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreSucceed(List<HomeFeedModelV4> feeds) {
        mAdapter.addData(feeds);
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail() {
        // One failed page ends paging for this list.
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void setPresenter(ModelSummaryFeedContract.IPresenter presenter) {
        // Replaces the presenter created in onCreate.
        mIPresenter = presenter;
    }
}
