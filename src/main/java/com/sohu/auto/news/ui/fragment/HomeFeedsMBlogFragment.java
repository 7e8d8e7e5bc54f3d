/*
 * Shows a feed of MBlog posts in a pull-to-refresh, load-more recycler list driven by a
 * HomeMBlogTabPresenter. The refresh and load-more listeners ask the presenter for pages keyed by
 * the createTime of the first and last loaded items. The presenter answers through the view
 * callbacks showFeeds, refreshFeeds and loadFeeds, which update mBlogList, the two time cursors
 * and the adapter. Like and follow actions go out through the presenter and come back through
 * update callbacks, while EventBus subscribers keep the list in step with changes posted
 * elsewhere. lazyLoad and the subscribers use the presenter, adapter and layout manager that
 * onInitView creates.
 */
package com.sohu.auto.news.ui.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.event.MainActivityBackEvent;
import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.FeedRefreshEvent;
import com.sohu.auto.news.event.HeadLineDeletedEvent;
import com.sohu.auto.news.event.HeadLineEvent;
import com.sohu.auto.news.event.InterruptRefreshEvent;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.presenter.HomeMBlogTabPresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.ui.adapter.HomeFeedMBlogAdapter;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.social.ShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFeedsMBlogFragment extends LazyLoadBaseFragment implements HomeContact.MBlogFeedsView, HeadLineClickEvent<MBlog> {
    private IRecyclerView rvMBlogList;
    private HomeFeedMBlogAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<MBlog> mBlogList = new ArrayList<>();
    private HomeContact.MBlogFeedsPresenter mPresenter;
    /**
     * Cursor sent to the presenter on pull-to-refresh; it holds the createTime of the first item
     * and stays null until a non-empty page arrives.
     */
    private Long mMinHotTime;
    /**
     * Cursor sent to the presenter on load-more; it holds the createTime of the last item in the
     * list.
     */
    private Long mMaxHotTime;
    private ImageView mPublishHeadlineIv;
    /**
     * True while the fragment is visible; the back and tab-click handlers do nothing while it is
     * false.
     */
    private boolean isActive;
    /**
     * Tracks whether the user has scrolled deep into the list; its value rides along in every
     * FeedRefreshEvent this fragment posts.
     */
    private boolean isNeedNotifyHome;
    /**
     * Set when the recycler's child views were removed on unbind, so the next bind knows to
     * request a new layout.
     */
    private boolean mRecyclerViewChildRemoved = false;
    private boolean mIsFullScreen = false;

    public static HomeFeedsMBlogFragment newInstance() {
        return new HomeFeedsMBlogFragment();
    }

    @Override
    public void setPresenter(HomeContact.MBlogFeedsPresenter presenter) {

    }

    @Override
    protected void lazyLoad() {
        // lazyLoad runs when the fragment is first loaded, so it marks the fragment active and
        // shows the loading state before the presenter starts fetching.
        isActive = true;
        EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
        startLoading();
        mPresenter.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_mblog_feeds;
    }


    @Override
    protected void onInitView() {
        mPresenter = new HomeMBlogTabPresenter(new MBlogRepository(getHoldingActivity()), new FollowingRepository(getHoldingActivity()), this);
        rvMBlogList = (IRecyclerView) rootView.findViewById(R.id.rv_feed_mblog);
        mPublishHeadlineIv = (ImageView) rootView.findViewById(R.id.iv_publish_headline);
        mLayoutManager = new LinearLayoutManager(getContext());
        rvMBlogList.setLayoutManager(mLayoutManager);
        mAdapter = new HomeFeedMBlogAdapter(getContext());
        mAdapter.setOnHeadLineClickEventListener(this);
        rvMBlogList.setAdapter(mAdapter);


        rvMBlogList.setOnRefreshListener(() -> {
            // A pull-to-refresh counts as returning to the top, so the deep-scroll flag is cleared
            // and reported again.
            isNeedNotifyHome = false;
            mAdapter.startRefresh();
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            if (DeviceInfo.isNetworkAvailable(getContext())) {
                // The refresh is keyed by the newest loaded item's createTime; the presenter's
                // answer comes back through refreshFeeds or pullRefreshError.
                mPresenter.refresh(mMinHotTime);
            } else {
                ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
                // With no network the presenter is not called, so the refresh header has to be
                // closed here.
                rvMBlogList.refreshCompleteDelayed(100);
            }
        });

        rvMBlogList.setOnLoadMoreListener(() -> mPresenter.loadMoreHeadLine(mMaxHotTime));

        rvMBlogList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    mAdapter.starScroll();
                }
                // The two positions give the flag a gap: it turns on when item 10 becomes the last
                // visible one and turns off only when item 2 is first visible. A single event is
                // posted per change of state, not per scroll step.
                if (!isNeedNotifyHome && (mLayoutManager.findLastVisibleItemPosition() == 10)) {
                    isNeedNotifyHome = true;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                } else if (isNeedNotifyHome && (mLayoutManager.findFirstVisibleItemPosition() == 2)) {
                    isNeedNotifyHome = false;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                }
            }
        });

        mPublishHeadlineIv.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Page", "Mblog");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Mblog_entry", mUMengMap);
            RouterManager.getInstance().startActivity("/news/PublishHeadLine");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on each resume because the session can change while the fragment is paused.
        mPublishHeadlineIv.setVisibility(Session.getInstance().hasMBlogAuthor() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        // Video is paused before the superclass pause runs.
        mAdapter.pauseVideo();
        super.onPause();
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        mAdapter.simplePauseVideo();
    }

    @Override
    public void beforeRootViewBind() {
        // Paired with beforeRootViewUnBind: views removed there leave the recycler needing a fresh
        // layout when the root view is bound again.
        if (mRecyclerViewChildRemoved) {
            rvMBlogList.requestLayout();
            mRecyclerViewChildRemoved = false;
        }
    }

    @Override
    public void beforeRootViewUnBind() {
        rvMBlogList.removeAllViews();
        mRecyclerViewChildRemoved = true;
    }


    @Override
    public void showFeeds(List<MBlog> blogList) {
        stopLoading();
        // An empty or null first page marks the list as having no more items and leaves the
        // current data and cursors as they are.
        if (blogList != null && blogList.size() > 0) {
            rvMBlogList.setNoMore(false);
            mMinHotTime = blogList.get(0).createTime;
            mMaxHotTime = blogList.get(blogList.size() - 1).createTime;
            // The incoming list replaces mBlogList by reference, so later refreshes and load-more
            // pages modify this same list object.
            mBlogList = blogList;
            mAdapter.setData(mBlogList);
            // The scroll to the top is delayed by 100 ms so the adapter can lay out the new data
            // first.
            rvMBlogList.postDelayed(() -> rvMBlogList.scrollToPosition(0),100);
        } else {
            rvMBlogList.setNoMore(true);
        }
    }

    @Override
    public void loadMoreError(String error) {
        // A network toast is shown only when the device is offline; other failures just reset the
        // load-more footer.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        rvMBlogList.loadMoreError();
        umengEvent("Loading_failure");
    }

    @Override
    public void pullRefreshError(String error) {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        rvMBlogList.refreshComplete();
        umengEvent("Refresh_failure");
    }

    @Override
    public void getFeedError(String error) {
        stopLoading();
    }

    @Override
    public void noData() {
    }

    @Override
    public void refreshFeeds(List<MBlog> blogList) {
        if (blogList != null && blogList.size() > 0) {
            rvMBlogList.setNoMore(false);
            // Both cursors move here: mMaxHotTime follows the last item of the rebuilt list.
            mMinHotTime = blogList.get(0).createTime;
            // A short batch of new items is prepended and the list trimmed; a batch of 10 or more
            // replaces the whole list. Example: 3 new items on a 20-item list give 23, and the
            // loop removes indices 22 down to 11, leaving 11 items. A batch of 12 clears the list
            // and leaves exactly those 12.
            if (blogList.size() < 10) {
                mBlogList.addAll(0, blogList);
                for (int i = mBlogList.size() - 1; i > 10; i--) {
                    mBlogList.remove(i);
                }
            } else {
                mBlogList.clear();
                mBlogList.addAll(blogList);
            }
            mMaxHotTime = mBlogList.get(mBlogList.size() - 1).createTime;
            mAdapter.setData(mBlogList);
        }

        // The refresh header is closed even when the batch is empty.
        rvMBlogList.refreshComplete();
        umengEvent("Refresh_success");
    }

    @Override
    public void loadFeeds(List<MBlog> blogList) {
        rvMBlogList.loadMoreComplete();
        // An empty page switches the list to its no-more state; the footer itself has already been
        // reset above.
        if (blogList != null && blogList.size() > 0) {
            rvMBlogList.setNoMore(false);
            mMaxHotTime = blogList.get(blogList.size() - 1).createTime;
            mBlogList.addAll(blogList);
            mAdapter.setData(mBlogList);
        } else {
            rvMBlogList.setNoMore(true);
        }
        umengEvent("Loading_success");
    }

    @Override
    public void failZan() {
        ToastUtils.show(mActivity, getString(R.string.toast_fail_zan));
    }

    @Override
    public void updateZan(int position, int likeDiff, MBlog feed, boolean byEvent) {
        mAdapter.updateItem(position, feed, "LIKE");
        // A like change is broadcast only when the count actually moved and the change did not
        // come from an event. This keeps updates that arrive by event from being posted again.
        if (likeDiff != 0 && !byEvent) {
            EventBus.getDefault().post(new HeadLineEvent(HomeFeedMBlogAdapter.class.getName(), position, feed.id, likeDiff, 0));
        }
    }

    @Override
    public void updateComment(int pos, MBlog headLine) {
        mAdapter.updateItem(pos, headLine, "COMMENT");
    }


    /**
     * The presenter performs the like and reports back through updateZan or failZan.
     */
    @Override
    public void onLikeClicked(int clientID, int position, MBlog mblog) {
        mPresenter.zan(position, mblog);
    }

    @Override
    public void onWatchViewClicked(boolean state, int position, long userId) {
        // The state is the current follow state, so a followed author is unfollowed and the other
        // way round.
        if (state) {
            mPresenter.disFollowing(position, String.valueOf(userId));
        } else {
            mPresenter.following(position, String.valueOf(userId));
        }
    }

    @Override
    public void onShareClick(String from, ShareContent content, Long id, Integer type) {
        showShareWindow(from, content, id, type);
    }

    @Override
    public void following(int position, boolean state, boolean byEvent) {
        // In following the new state and the reported state are the same value; disFollowing
        // passes the inverse of the reported state as the new state.
        mAdapter.changeFollowingState(position, state, state, byEvent);
    }

    @Override
    public void disFollowing(int position, boolean state, boolean byEvent) {
        mAdapter.changeFollowingState(position, !state, state, byEvent);
    }

    @Override
    public void checkFollowing(int position, boolean state) {

    }

    private void umengEvent(String value) {
        mUMengMap.clear();
        mUMengMap.put("Action", value);
        mUMengMap.put("Page", "Blog");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_refresh", mUMengMap);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadLineChange(HeadLineEvent event) {
        // Events tagged with this adapter's class name are the ones updateZan posted, so they are
        // skipped. For other events, only the first item with a matching id is handed to the
        // presenter.
        if (!HomeFeedMBlogAdapter.class.getName().equals(event.tag)) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                MBlog item = mAdapter.getItem(i);
                if (item != null && event.headlineId == item.id) {
                    mPresenter.onHeadLineChangeByEvent(i, event.diffAgreeCount, event.diffCommentCount, item);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSession(UpdateSessionEvent event) {
        // After a session change the list is emptied and the feed is loaded again from the start
        // through the presenter.
        if (mBlogList != null) {
            mBlogList.clear();
        } else {
            mBlogList = new ArrayList<>();
        }
        mAdapter.setData(mBlogList);
        mPresenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MainActivityBackEvent event) {
        if (!isActive)
            return;
        // If the last child of the activity's content view is a video view, that view is taken as
        // full-screen playback, so back returns it to normal size. Otherwise back closes the
        // activity.
        ViewGroup contentView = (ViewGroup) getHoldingActivity().findViewById(android.R.id.content);
        if (contentView.getChildAt(contentView.getChildCount() - 1) instanceof AutoNewsVideoView) {
            mAdapter.setDefaultScreen();
        } else {
            getHoldingActivity().finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToTop(TabClickEvent tabClickEvent) {
        if (isActive && tabClickEvent.getTabIndex() == 0) {
            // When the first visible item is past 20, the list jumps to 15 first so the smooth
            // scroll to the top stays short. Then the refresh header is switched on.
            if (mLayoutManager.findFirstVisibleItemPosition() > 20) {
                rvMBlogList.scrollToPosition(15);
            }
            rvMBlogList.smoothScrollToPosition(0);
            rvMBlogList.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(AuthorFollowEvent event) {
        if (event.isChangeFollowState) {
            // Unlike the like and delete handlers, this loop does not stop at the first match, so
            // every item by the author whose follow state differs is updated. The item's previous
            // state goes to the presenter.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                MBlog item = mAdapter.getItem(i);
                if (item != null && event.authorId == item.user.userId && event.followState != item.followed) {
                    boolean preState = item.followed;
                    item.followed = event.followState;
                    mPresenter.onFollowChangeByEvent(i, item, preState);
                }
            }
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Video is paused on every visibility change, both when the fragment is shown and when it
        // is hidden.
        mAdapter.pauseVideo();
        isActive = isVisible;
        if (isActive) {
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            InterstitialManager.getInstance().showAd(getHoldingActivity(), "blog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMBlogEvent(HeadLineDeletedEvent event) {
        // Only deletions tagged with this class's simple name are handled, and only the first item
        // with a matching id is removed.
        if (TextUtils.equals(event.tag, getClass().getSimpleName())) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                MBlog item = mAdapter.getItem(i);
                if (item != null && event.mBlogId == item.id) {
                    mAdapter.removeData(i);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStopEvent(VideoStopEvent event) {
        mAdapter.stopVideoEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteruptRefreshEvent(InterruptRefreshEvent event) {
        // Lets other screens turn pull-to-refresh on or off through the event's refreshable flag.
        rvMBlogList.setRefreshEnabled(event.refreshable);
    }
}
