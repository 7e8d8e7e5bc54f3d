/*
 * Shows the combined search result list for one keyword: a header block built from
 * SearchMultipleEntity, followed by a paged feed of news and post items. onInitView reads the
 * keyword argument and creates SearchResultPresenter. mPresenter is assigned only in setPresenter,
 * so that presenter's constructor must call setPresenter before initLoadData runs at the end of
 * onInitView. Load-more, like, follow and share actions go through the presenter, which calls back
 * the update methods. Statistics report exposure on first load and whenever scrolling stops. The
 * EventBus handlers keep feed items in step with the same items on other screens. They convert a
 * feed index to an adapter position by adding getItemCountBeforeNews().
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.HeadLineDeletedEvent;
import com.sohu.auto.news.event.HeadLineEvent;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.SearchResultContract;
import com.sohu.auto.searchcar.entity.SearchMultipleEntity;
import com.sohu.auto.searchcar.presenter.SearchResultPresenter;
import com.sohu.auto.searchcar.repository.SearchResultRepository;
import com.sohu.auto.searchcar.ui.adapter.SearachCarItemDecoration;
import com.sohu.auto.searchcar.ui.adapter.SearchMultiAdapter;
import com.sohu.auto.social.ShareContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMultiFragment extends LazyLoadBaseFragment implements SearchResultContract.IView, HeadLineClickEvent<HomeFeedModelV4> {

    private IRecyclerView mRecyclerView;
    private SearchMultiAdapter mAdapter;
    private SearchResultContract.IPresenter mPresenter;
    /**
     * Guards the one-time exposure report made on the first successful header load.
     */
    private boolean mIsFirstExpose = true;
    private String keyword;

    @Override
    protected void lazyLoad() {
        startLoading();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_multiple;
    }

    public static SearchMultiFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        SearchMultiFragment fragment = new SearchMultiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitView() {
        // getArguments() is read unguarded, so the fragment must be created through newInstance.
        keyword = getArguments().getString("keyword");
        new SearchResultPresenter(this, new SearchResultRepository(getHoldingActivity()),
                new MBlogRepository(getHoldingActivity()), new FollowingRepository(getHoldingActivity()));
        mRecyclerView = (IRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SearachCarItemDecoration(DeviceInfo.dip2px(getContext(), 1), getResources().getColor(R.color.cG5), true));
        // Pull-to-refresh is off; the list only grows by load-more paging.
        mRecyclerView.setRefreshEnabled(false);
        mAdapter = new SearchMultiAdapter(getContext());
        mAdapter.setOnHeadLineClickEventListener(this);
        mAdapter.setTag("SearchMultiFragment");
        mRecyclerView.setAdapter(mAdapter);
        // Each page is requested for the same keyword the fragment was created with.
        mRecyclerView.setOnLoadMoreListener(() -> mPresenter.loadMoreData(keyword));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real movement notifies the adapter; callbacks with dy == 0 are ignored.
                if (dy != 0) {
                    mAdapter.starScroll();
                }
            }

            // Every time scrolling settles, visible items are reported under 20101 with the
            // first-screen flag false and offset 0.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滑动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //发送数据
                    StatisticsUtils.uploadSearchExposedData(recyclerView, mAdapter, "SearchMultiFragment", 20101, false, 0);
                }
            }
        });
        mPresenter.initLoadData(keyword);
    }

    @Override
    public void setPresenter(SearchResultContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void loadSearchMultipleSuccess(SearchMultipleEntity entity) {
        stopLoading();
        mAdapter.setMultipleData(entity);
        //只有第一次显示上报
        if(mIsFirstExpose){
            // Runs only for the first header result; later reloads, such as from onUpdateSession,
            // report nothing here. The offset depends on the header: models only gives 3 minus the
            // model count (1 model → 2, 3 models → 0), videos only gives 2 minus the video count
            // (1 video → 1), and neither gives 2. When both exist, nothing is reported.
            mIsFirstExpose = false;
            //模块存在时；需要替换默认的模块所在的位置
            if (entity.getModels() != null && entity.getVideos() != null && entity.getModels().size() > 0 && entity.getVideos().size() > 0) {
                //模块和视频都存在，不上报
            } else if(entity.getModels() != null && entity.getModels().size() > 0){
                //只有车型
                int initLastPosition = 3 - entity.getModels().size();
                //发送数据
                StatisticsUtils.uploadSearchExposedData(mRecyclerView, mAdapter, "SearchMultiFragment", 20101, true, initLastPosition);
            } else if(entity.getVideos() != null && entity.getVideos().size() > 0) {
                //模块不存在时;已经排除模块和视频都存在；所以只考虑视频存在的情况
                //只有视频
                int initLastPosition = 2 - entity.getVideos().size();
                //发送数据
                StatisticsUtils.uploadSearchExposedData(mRecyclerView, mAdapter, "SearchMultiFragment", 20101, true, initLastPosition);
            } else{
                int initLastPosition = 2;
                StatisticsUtils.uploadSearchExposedData(mRecyclerView, mAdapter, "SearchMultiFragment", 20101, true, initLastPosition);
            }

        }
    }

    @Override
    public void loadSearchMultipleFailed() {
        stopLoading();
    }

    @Override
    public void loadSearchNewsSuccess(List<HomeFeedModelV4> data) {
        // Replaces the feed part of the adapter; the header set by setMultipleData is handled
        // separately.
        mAdapter.setData(data);
    }

    @Override
    public void loadSearchNewsFailed() {
    }

    @Override
    public void loadMoreData(List<HomeFeedModelV4> entity) {
        mAdapter.addData(entity);
        // Marks the current page as finished so the footer can trigger the next load-more.
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void loadMoreDataError() {
        mRecyclerView.loadMoreError();
    }

    @Override
    public void loadCompleted() {
        // Stops further load-more requests once the presenter reports the end of results.
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void onLikeClicked(int clientID, int position, HomeFeedModelV4 feed) {
        mPresenter.zan(position, feed);
    }

    @Override
    public void onWatchViewClicked(boolean state, int position, long userId) {
        // state is the author's current followed flag, so true asks for an unfollow.
        if (state) { //已关注,取消关注
            mPresenter.disFollowing(position, String.valueOf(userId));
        } else {
            mPresenter.following(position, String.valueOf(userId));
        }
    }

    @Override
    public void onShareClick(String from, ShareContent content, Long shareId, Integer shareFrom) {
        showShareWindow(from, content, shareId, shareFrom);
    }

    @Override
    public void failZan() {
        ToastUtils.show(getHoldingActivity(), getHoldingActivity().getString(R.string.toast_fail_zan));
    }

    @Override
    public void following(int position, boolean state, boolean byEvent) {
        // A null item at this position skips both the update and the broadcast. The "FOLLOW" tag
        // asks the adapter for a partial update of that row.
        HomeFeedModelV4 pre = mAdapter.getItem(position);
        if (pre != null) {
            pre.getMediaInfo().setFollowed(state);
            mAdapter.updateItem(position, pre, "FOLLOW");
            // Broadcasts only a successful follow that did not come from an event, so an
            // event-driven change is not posted again.
            if (state && !byEvent) {
                EventBus.getDefault().post(new AuthorFollowEvent(hashCode(), pre.getMediaInfo().getMediaId(), true, true));
            }
        }
    }

    @Override
    public void disFollowing(int position, boolean state, boolean byEvent) {
        HomeFeedModelV4 pre = mAdapter.getItem(position);
        if (pre != null) {
            // A successful unfollow (state true) leaves the item not followed; the broadcast
            // carries false as the new follow state.
            pre.getMediaInfo().setFollowed(!state);
            mAdapter.updateItem(position, pre, "FOLLOW");
            if (state && !byEvent) {
                EventBus.getDefault().post(new AuthorFollowEvent(hashCode(), pre.getMediaInfo().getMediaId(), true, false));
            }
        }
    }

    @Override
    public void updateZan(int position, int likeDiff, HomeFeedModelV4 feed, boolean byEvent) {
        mAdapter.updateItem(position, feed, "LIKE");
        // The event is tagged with this class name, which onHeadLineChange ignores, so this
        // screen's own like changes do not loop back. A zero difference is not posted.
        if (likeDiff != 0 && !byEvent) {
            EventBus.getDefault().post(new HeadLineEvent(SearchMultiFragment.class.getName(), position, feed.getItemId(), likeDiff, 0));
        }
    }

    @Override
    public void updateComment(int pos, HomeFeedModelV4 feed) {
        mAdapter.updateItem(pos, feed, "COMMENT");
    }

    @Override
    public void checkFollowing(int position, boolean state) {
        HomeFeedModelV4 pre = mAdapter.getItem(position);
        if (pre != null) {
            pre.getMediaInfo().setFollowed(state);
            mAdapter.updateItem(position, pre, "LIKE");
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadLineChange(final HeadLineEvent event) {
        // Skips events this fragment posted itself in updateZan.
        if (SearchMultiFragment.class.getName().equals(event.tag)) {
            return;
        }
        // Scans only feed items and handles the first MBLOG item whose id matches. The index is
        // converted to an adapter position, e.g. 3 header rows and a match at feed index 2 give
        // position 5.
        for (int i = 0; i < mAdapter.getNewsCount(); i++) {
            HomeFeedModelV4 item = mAdapter.getRealPosItem(i);
            if ("MBLOG".equals(item.getItemType())) {
                if (event.headlineId == item.getItemId()) {
                    i = i + mAdapter.getItemCountBeforeNews();
                    mPresenter.onHeadLineChangeByEvent(i, event.diffAgreeCount, event.diffCommentCount, item);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMBlogEvent(final HeadLineDeletedEvent event) {
        // Acts only on deletions tagged with this class's simple name. Null items are skipped, and
        // only the first match is removed.
        if (TextUtils.equals(event.tag, getClass().getSimpleName())) {
            for (int i = 0; i < mAdapter.getNewsCount(); i++) {
                HomeFeedModelV4 item = mAdapter.getRealPosItem(i);
                if (item == null) {
                    continue;
                }
                if (event.mBlogId == item.getItemId()) {
                    i = i + mAdapter.getItemCountBeforeNews();
                    mAdapter.removeData(i);
                    break;
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(AuthorFollowEvent event) {
        // The loop does not stop at a match: every post by that author whose flag differs is
        // updated. preState is read before the overwrite so the presenter receives the old value.
        if(event.isChangeFollowState){
            for(int i = 0; i < mAdapter.getNewsCount(); i++){
                HomeFeedModelV4 feedModel = mAdapter.getRealPosItem(i);
                if(feedModel != null && mAdapter.isMBlogFeed(i) && event.authorId == feedModel.getMediaInfo().getMediaId() && event.followState != feedModel.getMediaInfo().isFollowed()){
                    boolean preState = feedModel.getMediaInfo().isFollowed();
                    feedModel.getMediaInfo().setFollowed(event.followState);
                    mPresenter.onFollowChangeByEvent(i + mAdapter.getItemCountBeforeNews(), feedModel, preState);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSession(UpdateSessionEvent event) {
        // A session change reloads the whole result for the same keyword.
        mPresenter.initLoadData(keyword);
    }


}
