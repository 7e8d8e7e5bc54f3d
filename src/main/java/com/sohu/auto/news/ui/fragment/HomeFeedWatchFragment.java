/*
 * Runs the home page's following tab, which shows one of three panels: a login prompt when signed
 * out, a pageable list of suggested authors when signed in with no follows, or a followed-authors
 * feed with pull-to-refresh and load-more. Loading is a chain of presenter calls: loadData asks
 * checkWatchList, whose callback picks either loadWatchList or loadWatchRecommend, and the
 * recommend callback then starts loadWatchFeeds. Feed pages share mFeedList, the mMaxTime cursor
 * and the isShowAuthor flags, which decide where up to two rows of recommended authors are spliced
 * into the feed. EventBus subscribers keep this state in line with session changes, follow
 * changes, like and comment updates, tab clicks and the back key.
 */
package com.sohu.auto.news.ui.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.event.MainActivityBackEvent;
import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.CommonItemDecoration;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.RecommendAuthorModel;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.ConfirmEnableEvent;
import com.sohu.auto.news.event.FeedRefreshEvent;
import com.sohu.auto.news.event.HeadLineEvent;
import com.sohu.auto.news.event.InterruptRefreshEvent;
import com.sohu.auto.news.event.NewsItemChangeEvent;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.presenter.HomeWatchTabPresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.ui.adapter.HomeFeedWatchAdapter;
import com.sohu.auto.news.ui.adapter.HomeHeadLineFeedAdapter;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, receiving each load result through a callback, and also as the
 * feed adapter's click listener for likes and shares.
 */
public class HomeFeedWatchFragment extends LazyLoadBaseFragment implements HomeContact.WatchTabView, HeadLineClickEvent<HomeFeedModelV4> {

    /**
     * isActive is true between lazyLoad or becoming visible and becoming hidden, and gates the
     * tab-click and back-key handlers; hasWatched records whether the last follow check found any
     * follows.
     */
    private boolean isLogin, hasWatched, isActive;
    /**
     * Carried in every FeedRefreshEvent this tab posts; the scroll listener sets it once the feed
     * is scrolled past position 10 and clears it again near the top.
     */
    private boolean isNeedNotifyHome;
    private RelativeLayout rlUnLogged,rlNothing;
    private RelativeLayout llUnwatch;
    private IRecyclerView irvWatchFeeds;
    private HomeHeadLineFeedAdapter mFeedAdapter;
    private LinearLayoutManager mWatchFeedsLayoutManager;
    private TextView tvLogin, tvError;
    private TextView tvWatchHint;
    private TextView tvWatchChange;
    private TextView tvWatchCertain;
    private RecyclerView rvWatchList;
    private HomeFeedWatchAdapter mListAdapter;
    private LinearLayout llButtons;

    private HomeContact.WatchTabPresenter mPresenter;

    /**
     * Index in mListData where the next page of suggested authors starts; it wraps around modulo
     * the list size.
     */
    private int lastDataIndex = 0;

    private List<HomeFeedModelV4> mFeedList;
    private List<WatchItemModel> mListData;
    private List<RecommendAuthorModel> mListDataRecommand;
    /**
     * Starts empty so addRecommendAuthorItem and onAuthorFollowChange can read it before any
     * recommendation result arrives.
     */
    private List<WatchItemModel> mRecommendAuthor = new ArrayList<>();
    /**
     * publishedAt of the last feed item loaded, passed to the presenter as the load-more cursor.
     */
    private long mMaxTime = 0;
    /**
     * isShowAuthor1 and isShowAuthor2 mark whether the first or second recommendation row is
     * already in mFeedList; they must be reset whenever that list is rebuilt, or no new row is
     * inserted.
     */
    private boolean isShowAuthor1 = false;
    private boolean isShowAuthor2 = false;

    /**
     * Set when the feed's child views were removed on unbind, so the next bind knows to request a
     * layout.
     */
    private boolean mRecyclerViewChildRemoved = false;
    /**
     * Used both as the divider height for the suggested-author list and as part of each row's
     * height in calItemNumber, so the two stay in step.
     */
    private int mItemDecorationHeight = 1;
    /**
     * Count of followed authors: taken from the follow check, then raised or lowered by
     * ConfirmEnableEvent; it drives the confirm button state and the automatic reloads.
     */
    private int mFollowCount;

    private boolean mIsFullScreen = false;
    /**
     * Makes the exposure upload with its final flag set to true happen only on the first non-empty
     * feed load of this fragment instance.
     */
    private boolean mIsFirstExpose = true;

    /**
     * Sets the starting state on fields directly; updateView and checkWatchList later replace
     * hasWatched with what the session and the server report.
     */
    public static HomeFeedWatchFragment newInstance(boolean isLogin, boolean hasWatched) {
        HomeFeedWatchFragment homeFeedWatchFragment = new HomeFeedWatchFragment();
        homeFeedWatchFragment.isLogin = isLogin;
        homeFeedWatchFragment.hasWatched = hasWatched;
        return homeFeedWatchFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void lazyLoad() {
        // Posts the tab's current scroll state first so listeners are in sync before data arrives,
        // then marks the tab active and starts the load chain.
        EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
        isActive = true;
        loadData();
    }

    /**
     * Signed-in users go through the server follow check, whose callback updates hasWatched and
     * the panels; signed-out users get the login panel straight away, with the empty-feed layout
     * hidden.
     */
    private void loadData() {
        if (Session.getInstance().isLogin()) {
            mPresenter.checkWatchList();
        } else {
            rlNothing.setVisibility(View.GONE);
            hasWatched = false;
            updateView();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_watch;
    }

    @Override
    protected void onInitView() {
        // The presenter has to exist before the view setup below, because the refresh, load-more
        // and retry listeners call it, and all three init methods have to run before updateView,
        // which touches views from each of them.
        mPresenter = new HomeWatchTabPresenter(new MBlogRepository(getHoldingActivity()), new FollowingRepository(getHoldingActivity()), this);

        tvError = (TextView) rootView.findViewById(R.id.tvError);
        // The error view works as a retry button that restarts the whole load chain.
        tvError.setOnClickListener(v -> loadData());
        initViewUnLogged();
        initViewUnwatch();
        initViewWatched();

        // Shows an initial panel from the session state and the hasWatched value given to
        // newInstance, before any server result.
        updateView();
    }

    @Override
    public void onPause() {
        // Pauses feed video before the base class handles the pause.
        mFeedAdapter.pauseVideo();
        super.onPause();
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        mFeedAdapter.simplePauseVideo();
    }

    @Override
    public void beforeRootViewBind() {
        // Pairs with beforeRootViewUnBind: if the feed's children were stripped, a layout request
        // makes the RecyclerView lay them out again.
        if (mRecyclerViewChildRemoved) {
            irvWatchFeeds.requestLayout();
            mRecyclerViewChildRemoved = false;
        }
    }

    @Override
    public void beforeRootViewUnBind() {
        // Only a visible feed is cleared, and the flag records this so the rebind step restores
        // it.
        if (irvWatchFeeds.getVisibility() == View.VISIBLE) {
            irvWatchFeeds.removeAllViews();
            mRecyclerViewChildRemoved = true;
        }
    }

    @Override
    public void setPresenter(HomeContact.WatchTabPresenter presenter) {
        // Replaces the presenter built in onInitView, so later calls go to the one given here.
        this.mPresenter = presenter;
    }

    private void updateView() {
        // A missing network takes priority over login state: the error view is shown and all three
        // panels are hidden, whatever hasWatched says.
        if(!DeviceInfo.isNetworkAvailable(getContext())){
            ToastUtils.show(getContext(),getString(R.string.toast_network_not_enable));
            tvError.setVisibility(View.VISIBLE);
            irvWatchFeeds.setVisibility(View.GONE);
            rlUnLogged.setVisibility(View.GONE);
            llUnwatch.setVisibility(View.GONE);
        }else{
            tvError.setVisibility(View.GONE);

            // Exactly one of the three panels is visible: login prompt when signed out, the feed
            // when follows exist, otherwise the suggested-author list.
            if (Session.getInstance().isLogin()) {
                if (hasWatched) {//登入成功后请求接口的关注状态
                    irvWatchFeeds.setVisibility(View.VISIBLE);
                    rlUnLogged.setVisibility(View.GONE);
                    llUnwatch.setVisibility(View.GONE);
                } else {
                    llUnwatch.setVisibility(View.VISIBLE);
                    rlUnLogged.setVisibility(View.GONE);
                    irvWatchFeeds.setVisibility(View.GONE);
                }
            } else {
                rlUnLogged.setVisibility(View.VISIBLE);
                llUnwatch.setVisibility(View.GONE);
                irvWatchFeeds.setVisibility(View.GONE);
            }
        }

    }

    private void initViewUnLogged() {
        rlUnLogged = findViewById(R.id.rl_unlogged_layout);
        tvLogin = findViewById(R.id.tv_home_login);
        tvLogin.setOnClickListener(v -> {
            // The login page is opened only when SecureUtils.isBlackIndustry() returns false;
            // otherwise the tap does nothing.
            if (!SecureUtils.isBlackIndustry()) {
                RouterManager.getInstance().startActivity("/account/login");
            }
        });
    }

    private void initViewWatched() {
        irvWatchFeeds = findViewById(R.id.irv_logged_watch_list);
        rlNothing = findViewById(R.id.rl_nothing_layout);
        mWatchFeedsLayoutManager = new LinearLayoutManager(getContext());
        irvWatchFeeds.setLayoutManager(mWatchFeedsLayoutManager);
        // Follow cancelling is turned off in this feed, and the tag names this fragment to the
        // adapter.
        mFeedAdapter = new HomeHeadLineFeedAdapter(Session.getInstance().getSaid(), getContext(), getHoldingActivity());
        mFeedAdapter.setOnHeadLineClickedEventListener(this);
        mFeedAdapter.setCancelFollowEnable(false);
        mFeedAdapter.setTag("HomeFeedWatchFragment");
        irvWatchFeeds.setAdapter(mFeedAdapter);
        // Asks for items older than mMaxTime, which each load callback moves to its last item.
        irvWatchFeeds.setOnLoadMoreListener(() -> {
            mPresenter.loadMoreWatchFeeds(mMaxTime);
        });

        irvWatchFeeds.setOnRefreshListener(() -> {
            // Pull-to-refresh puts the tab back into its top-of-feed state and posts that before
            // fetching, so the notify state is cleared even when the refresh fails.
            isNeedNotifyHome = false;
            mFeedAdapter.startRefresh();
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            if(DeviceInfo.isNetworkAvailable(getContext())){
                mPresenter.refreshWatchFeeds();
            }else{
                ToastUtils.show(getContext(),getString(R.string.toast_network_not_enable));
                // With no network nothing is fetched, and the spinner is closed after 100 ms so
                // the pull gesture still finishes.
                irvWatchFeeds.refreshCompleteDelayed(100);
            }
        });

        irvWatchFeeds.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real vertical movement is passed on to the adapter.
                if (dy != 0) {
                    mFeedAdapter.starScroll();
                }

                // The flag makes each crossing post once: reaching last-visible position 10 posts
                // true, and only a later first-visible position of 2 posts false. Both checks test
                // for exact positions, so the positions in between change nothing.
                if (!isNeedNotifyHome && mWatchFeedsLayoutManager.findLastVisibleItemPosition() == 10) {
                    isNeedNotifyHome = true;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                } else if (isNeedNotifyHome && mWatchFeedsLayoutManager.findFirstVisibleItemPosition() == 2) {
                    isNeedNotifyHome = false;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure statistics are uploaded only when scrolling stops, with the final flag
                // set to false, unlike the first load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatisticsUtils.uploadMediaExposedData(recyclerView,mFeedAdapter,"HomeFeedWatchFragment",false);
                }
            }
        });
    }

    private void initViewUnwatch() {
        llUnwatch = findViewById(R.id.ll_logged_unwatch_layout);
        tvWatchHint = findViewById(R.id.tv_watch_hint);
        rvWatchList = findViewById(R.id.rv_home_watch_list);
        llButtons = findViewById(R.id.ll_home_buttons);
        tvWatchChange = findViewById(R.id.tv_home_change);
        tvWatchCertain = findViewById(R.id.tv_home_certain);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvWatchList.setLayoutManager(layoutManager);
        // Builds the suggested-author list with follow cancelling on, and with follow changes told
        // not to refresh the following tab.
        mListAdapter = new HomeFeedWatchAdapter(getContext(), 2, null, mActivity, true, 4);
        mListAdapter.setTag("HomeFeedWatchFragment_NoFollow");

        mListAdapter.setCancelFollowingEnable(true);
        mListAdapter.setRefreshFollowTab(false);
        // Tapping an author opens the author page, again with refreshFollowTab set to false.
        mListAdapter.setOnItemClickListener((position, userId) -> RouterManager.getInstance().createUri("/news/mBlogAuthor")
                .addParams("authorId", userId)
                .addParams("refreshFollowTab", String.valueOf(false))
                .buildByUri());
        rvWatchList.setAdapter(mListAdapter);
        rvWatchList.addItemDecoration(new CommonItemDecoration(mItemDecorationHeight, getResources().getColor(R.color.cG4)));

        // "Change" shows the next page of suggestions from the data already loaded, while the
        // confirm button reruns the follow check, which moves to the feed once follows exist.
        tvWatchChange.setOnClickListener(v -> getPageList());
        tvWatchCertain.setOnClickListener(v -> loadData());

        // "Change" stays disabled and grey until loadWatchList brings data to page through.
        tvWatchChange.setEnabled(false);
        tvWatchChange.setTextColor(getContext().getResources().getColor(R.color.cW1));

    }

    @Override
    public void loadWatchList(List<WatchItemModel> list) {
        // New suggestion data always restarts paging at index 0 before the first page is shown,
        // and only then turns "Change" on.
        rlNothing.setVisibility(View.GONE);
        mListData = list;
        lastDataIndex = 0;

        getPageList();
        tvWatchChange.setEnabled(true);
        tvWatchChange.setTextColor(getContext().getResources().getColor(R.color.cB1));
    }

    @Override
    public void loadWatchRecommend(List<WatchItemModel> list) {
        // An empty result turns off the recommendation rows and keeps any earlier authors; a later
        // non-empty one turns them on again. The feed is loaded either way, and only after this
        // point, so addRecommendAuthorItem() sees the authors when the feed arrives.
        if (list != null && list.size() > 0) {
            mRecommendAuthor = list;
            mFeedAdapter.setEnableShowRecommend(true);
        } else {
            mFeedAdapter.setEnableShowRecommend(false);
            if (mRecommendAuthor == null) {
                mRecommendAuthor = new ArrayList<>();
            }
        }
        mPresenter.loadWatchFeeds();
    }

    @Override
    public void loadMoreWatchFeeds(List<HomeFeedModelV4> list) {
        // The footer has to be reset before the result is handled, on both the empty and the
        // non-empty path.
        irvWatchFeeds.loadMoreComplete();
        if (list != null && list.size() > 0) {
            irvWatchFeeds.setNoMore(false);
            // The cursor is taken from the new page's last item and not from mFeedList, which may
            // now end with an inserted recommendation row. This path needs mFeedList to have been
            // set by an earlier loadWatchFeeds or refreshWatchFeeds.
            mMaxTime = list.get(list.size() - 1).getPublishedAt();
            mFeedList.addAll(list);
            //添加推荐作者
            addRecommendAuthorItem();
            // A second recommendation row can be inserted here once the feed reaches 21 items, and
            // the whole list is then given to the adapter again.
            mFeedAdapter.setData(mFeedList);
        } else {
            // An empty page marks the feed as finished; the next refresh or session change turns
            // load-more back on.
            irvWatchFeeds.setNoMore(true);
        }
    }

    @Override
    public void loadMoreError(String errorMsg) {
        // The toast is shown only when the device is offline; the footer error and the analytics
        // event happen for every failure.
        if(!DeviceInfo.isNetworkAvailable(getContext())){
            ToastUtils.show(getContext(),getString(R.string.toast_network_not_enable));
        }
        irvWatchFeeds.loadMoreError();
        umengEvent("Loading_failure");
    }

    @Override
    public void pullRefreshError(String errorMsg) {
        if(!DeviceInfo.isNetworkAvailable(getContext())){
            ToastUtils.show(getContext(),getString(R.string.toast_network_not_enable));
        }
        // Closes the spinner on failure and keeps the items already shown.
        irvWatchFeeds.refreshComplete();
        umengEvent("Refresh_failure");
    }

    @Override
    public void getFeedError(String error) {

    }

    @Override
    public void refreshWatchFeeds(List<HomeFeedModelV4> list) {
        // An empty refresh leaves the list, cursor and recommendation rows as they were, but still
        // closes the spinner and counts as a success.
        if (list != null && list.size() > 0) {
            rlNothing.setVisibility(View.GONE);
            irvWatchFeeds.setLoadMoreEnabled(true);
            irvWatchFeeds.setNoMore(false);
            if (mFeedList == null) {
                mFeedList = new ArrayList<>();
            }
            //少于10条时插到列表头部，并截掉多余的旧数据
            if (list.size() < 10) {
                // A short result is put in front of the old items and the list is cut back to
                // indices 0–10. Example: 20 old items plus 5 new ones make 25, and removing
                // indices 24 down to 11 leaves 11.
                mFeedList.addAll(0, list);
                for (int i = mFeedList.size() - 1; i > 10; i--) {
                    mFeedList.remove(i);
                }
            } else {
                // Ten or more new items replace the list completely; the list object is reused, so
                // the adapter keeps the same reference.
                mFeedList.clear();
                mFeedList.addAll(list);
            }
            // On refresh the cursor comes from the last item of the rebuilt list.
            mMaxTime = mFeedList.get(mFeedList.size() - 1).getPublishedAt();

            // Resetting both flags after the rebuild lets addRecommendAuthorItem insert the first
            // row again at index 10.
            isShowAuthor1 = false;
            isShowAuthor2 = false;
            addRecommendAuthorItem();
            mFeedAdapter.setData(mFeedList);

        }
        // The spinner is closed and success is logged on every path, empty results included.
        irvWatchFeeds.refreshComplete();
        umengEvent("Refresh_success");
    }

    @Override
    public void loadWatchFeeds(List<HomeFeedModelV4> blogList) {
        // A non-empty first load turns load-more back on and adopts the presenter's list as
        // mFeedList, so later inserts and appends change that list itself.
        if (blogList != null && blogList.size() > 0) {
            rlNothing.setVisibility(View.GONE);
            irvWatchFeeds.setLoadMoreEnabled(true);
            irvWatchFeeds.setNoMore(false);
            mMaxTime = blogList.get(blogList.size() - 1).getPublishedAt();
            mFeedList = blogList;
            addRecommendAuthorItem();
            mFeedAdapter.setData(mFeedList);
            // The first upload after the initial load passes true as its final flag; later ones
            // come from the scroll listener and pass false.
            if (mIsFirstExpose) {
                mIsFirstExpose = false;
                StatisticsUtils.uploadMediaExposedData(irvWatchFeeds, mFeedAdapter, "HomeFeedWatchFragment", true);
            }
            umengEvent("Loading_success");
        }  else if (hasWatched) {
            irvWatchFeeds.setLoadMoreEnabled(false);
            rlNothing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkWatchList(List<WatchItemModel> list) {
        // A null list counts as no follows. With follows, recommendations are loaded, and their
        // callback then loads the feed; without follows, the suggested-author list is loaded
        // instead.
        mFollowCount = (list == null) ? 0 : list.size();
        hasWatched = (list != null && list.size() > 0);
        if (hasWatched) {
            mPresenter.loadWatchRecommend();
        } else {
            mPresenter.loadWatchList();
        }
        // Called after hasWatched is updated so the panel switch reflects the server result, while
        // the presenter requests are still in progress.
        updateView();
    }


    @Override
    public void failZan() {
        ToastUtils.show(mActivity, getString(R.string.toast_fail_zan));
    }

    @Override
    public void updateZan(int position, int diffAgree, MBlog followFeedModel, boolean needPost) {
        // The adapter row is updated from the MBlog's underlying feed model.
        mFeedAdapter.updateItem(position, followFeedModel.rawModel, "LIKE");
        if (diffAgree != 0 && !needPost) {
            // The event is tagged with the adapter's class name, so this fragment's own
            // onHeadLineChange skips it; it is posted only when the count changed and needPost is
            // false.
            EventBus.getDefault().post(new HeadLineEvent(HomeHeadLineFeedAdapter.class.getName(), position, followFeedModel.id, diffAgree, 0));
        }

    }

    @Override
    public void updateComment(int commentPosition, MBlog followFeedModel) {
        mFeedAdapter.updateItem(commentPosition, followFeedModel.rawModel, "COMMENT");
    }

    @Override
    public void updateLike(int position, HomeFeedModelV4 followFeedModel) {
        mFeedAdapter.updateItem(position, followFeedModel, "LIKE");
    }

    @Override
    public void deleteHeadline(int position, MBlog followFeedModel) {
        // Only the adapter's copy is removed by position; mFeedList is not touched here.
        mFeedAdapter.removeData(position);
    }

    @Override
    public void updateFollowForce(WatchItemModel watchItem, int position, HomeFeedWatchAdapter adapter) {
        adapter.updateFollowForce(watchItem, position);
    }

    @Override
    public void onLikeClicked(int clientID, int position, HomeFeedModelV4 feed) {
        // Client ID 10002 goes through the presenter's zan call with an MBlog conversion, 10004
        // and 10005 go to likeNews with the ID passed along, and any other ID is ignored.
        switch (clientID) {
            case 10002: {
                mPresenter.zan(position, feed.convertToMBlog());
                break;
            }
            case 10004:
            case 10005: {
                mPresenter.likeNews(position, feed, clientID);
                break;
            }
            default: {
            }
        }
    }

    @Override
    public void onWatchViewClicked(boolean isAllAttention, int position, long authorID) {

    }

    @Override
    public void onShareClick(String shareType, ShareContent shareContent, Long newsID, Integer newsType) {
        showShareWindow(shareType, shareContent, newsID, newsType);
    }

    @Override
    public void following(int position, boolean needPost, boolean isAll) {

    }

    @Override
    public void disFollowing(int position, boolean needPost, boolean isAll) {

    }

    @Override
    public void checkFollowing(int position, boolean isAllAttention) {

    }

    /**
     * Shows the next page of suggested authors, wrapping around the list; it does nothing while no
     * data is loaded.
     */
    private void getPageList() {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        int number = calItemNumber();
        ArrayList<WatchItemModel> newData = new ArrayList<>();
        // Example: with 7 authors, a page size of 5 and a start index of 0, it shows 0–4 and the
        // next start is 5; the next tap shows 5, 6, 0, 1, 2 and the start becomes 3. A page size
        // larger than the list repeats authors, and a size of 0 shows an empty page and leaves the
        // start unchanged.
        int tempIndex = lastDataIndex;
        for (int i = 0; i < number; i++) {
            newData.add(mListData.get(tempIndex));
            tempIndex = (tempIndex + 1) % mListData.size();
        }
        //新一轮的第一个
        lastDataIndex = (lastDataIndex + number) % mListData.size();

        mListAdapter.setData(newData);
    }

    /**
     * Page size is the number of whole rows that fit the screen after the hint and buttons, minus
     * 3.
     */
    private int calItemNumber() {
        float itemHeight = getResources().getDimension(R.dimen.item_watch_height) + mItemDecorationHeight;
        float itemHint = getResources().getDimension(R.dimen.item_watch_hint);
        float itemButtons = getResources().getDimension(R.dimen.item_watch_buttons);
        //所在屏幕需要包含三个以上item
        int number = (int) ((DeviceInfo.getScreenHeight(getActivity()) - itemHint - itemButtons) / itemHeight);
        // Example: screen height 1920, hint 200, buttons 220, row 150 plus a 1-pixel divider gives
        // (1920 − 420) / 151 = 9.93, truncated to 9, so 6 rows; a result under 3 gives 0.
        return (number < 3) ? 0 : number - 3;
    }

    private void umengEvent(String action) {
        // The base class's shared map is cleared first, so no keys from an earlier event are sent
        // along.
        mUMengMap.clear();
        mUMengMap.put("Action", action);
        mUMengMap.put("Page", "Subscribe");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_refresh", mUMengMap);
    }

    /**
     * 在列表数据中增加推荐作者
     */
    private void addRecommendAuthorItem() {
        //后台20条推荐作者开始判断
        if (mRecommendAuthor != null && mRecommendAuthor.size() >= 20) {
            // Runs only when at least 20 authors are available and adds at most one row per call.
            // Example: the first load of 30 items puts authors 0–9 at index 10, giving 31; a later
            // page puts authors 10–19 at index 21, which allows for the row already inserted.
            if (isShowAuthor1) {
                if (!isShowAuthor2 && mFeedList.size() >= 21) {
                    HomeFeedModelV4 homeFeedModel = new HomeFeedModelV4();
                    homeFeedModel.recommendAuthorList = mRecommendAuthor.subList(10, 20);
                    isShowAuthor2 = true;
                    if (mFeedList.size() == 21) {
                        mFeedList.add(homeFeedModel);
                    } else {
                        // With exactly 21 items the row is appended, since index 21 is the end of
                        // the list; with more, it is inserted before the old item at 21.
                        mFeedList.add(21, homeFeedModel);

                    }
                }
            } else {
                if (mFeedList.size() >= 10) {
                    HomeFeedModelV4 homeFeedModel = new HomeFeedModelV4();
                    homeFeedModel.recommendAuthorList = mRecommendAuthor.subList(0, 10);
                    isShowAuthor1 = true;
                    if (mFeedList.size() == 10) {
                        mFeedList.add(homeFeedModel);
                    } else {
                        // The same append-or-insert rule applies to the first row at index 10.
                        mFeedList.add(10, homeFeedModel);
                    }
                }
            }

        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Video is paused on every visibility change, whether shown or hidden; on becoming visible
        // the tab reposts its scroll state and shows the interstitial ad for the "subscribe" slot.
        mFeedAdapter.pauseVideo();
        isActive = isVisible;
        if (isActive) {
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            InterstitialManager.getInstance().showAd(getHoldingActivity(), "subscribe");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadLineChange(HeadLineEvent event) {
        // Only events not tagged with the adapter's class name are handled here; a match must be a
        // regular feed item, not a recommendation row, and the search stops at the first one.
        if (!HomeHeadLineFeedAdapter.class.getName().equals(event.tag)) {//不是点的点赞按钮，进行滑动后数据变更之后的重新绑定
            for (int i = 0; i < mFeedAdapter.getItemCount(); i++) {
                HomeFeedModelV4 followFeedModel = mFeedAdapter.getItem(i);
                if (followFeedModel != null && followFeedModel.recommendAuthorList == null && event.headlineId == followFeedModel.getItemId()) {
                    mPresenter.onHeadLineChangeByEvent(i, event.diffAgreeCount, event.diffCommentCount, followFeedModel.convertToMBlog());
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSession(UpdateSessionEvent event) {
        // A session change drops all loaded data, recommendation state, the follow count and the
        // no-more flag, then restarts the chain for the new login state.
        if (mFeedList != null) {
            mFeedList.clear();
        }
        if (mRecommendAuthor != null) {
            mRecommendAuthor.clear();
        }
        if (mListData != null) {
            mListData.clear();
        }

        isShowAuthor1 = false;
        isShowAuthor2 = false;
        irvWatchFeeds.setNoMore(false);
        mFollowCount = 0;

        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmEnableEvent(ConfirmEnableEvent event) {
        if (Session.getInstance().isLogin()) {
            // Tag 0 counts one more follow and tag 1 one fewer; any other tag leaves the count
            // unchanged but still refreshes the button.
            if (event.tag == 0) {
                mFollowCount++;
            } else if (event.tag == 1) {
                mFollowCount--;
            }
            updateCertainButton();
            // When a user with follows drops to zero, everything is reset as on a session change
            // and the follow check runs again, which moves to the suggestion list.
            if (hasWatched && mFollowCount == 0) {
                if (mFeedList != null) {
                    mFeedList.clear();
                }
                if (mRecommendAuthor != null) {
                    mRecommendAuthor.clear();
                }
                if (mListData != null) {
                    mListData.clear();
                }
                isShowAuthor1 = false;
                isShowAuthor2 = false;
                irvWatchFeeds.setNoMore(false);

                loadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToTop(TabClickEvent tabClickEvent) {
        if (isActive && tabClickEvent.getTabIndex() == 0) {
            // From beyond position 20 it first jumps to 15, so the smooth scroll to the top is
            // short; the refresh spinner is then started.
            if (mWatchFeedsLayoutManager.findFirstVisibleItemPosition() > 20) {
                irvWatchFeeds.scrollToPosition(15);
            }
            irvWatchFeeds.smoothScrollToPosition(0);
            irvWatchFeeds.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorFollowChange(AuthorFollowEvent event) {
        if (event.isChangeFollowState) {
            // While the feed is shown, the matching recommended author's follow flag is updated,
            // and the feed is cleared and reloaded so the recommendation rows are rebuilt; with
            // zero follows it stays empty.
            if (hasWatched) {
                for (int i = 0; i < mRecommendAuthor.size(); i++) {
                    WatchItemModel watchItemModel = mRecommendAuthor.get(i);
                    if (watchItemModel.getId() == event.authorId) {
                        watchItemModel.follow = event.followState;
                        mRecommendAuthor.set(i, watchItemModel);
                        break;
                    }
                }

                isShowAuthor1 = false;
                isShowAuthor2 = false;
                mFeedAdapter.clearAll();
                if (mFollowCount != 0) {
                    mPresenter.loadWatchFeeds();
                }
            } else if (null != mListData) {
                // In the suggestion list only an author whose state actually changed is updated,
                // and its row is refreshed through the presenter only if it is on the current
                // page.
                for (int i = 0; i < mListData.size(); i++) {
                    WatchItemModel watchItemModel =  mListData.get(i);
                    if (watchItemModel == null) {
                        continue;
                    }
                    if (event.authorId == watchItemModel.getId()) {
                        if(event.followState != watchItemModel.follow) {
                            watchItemModel.follow = event.followState;
                            if (mListAdapter.getItems().contains(watchItemModel)) {
                                mPresenter.onAuthorFollowChange(watchItemModel, mListAdapter.getItems().indexOf(watchItemModel), mListAdapter);
                            }
                            break;
                        }
                    }
                }
                // When not blocked by position −2, a follow count of 1 reruns the follow check,
                // which moves off the suggestion list once follows exist.
                if (event.position != -2) {
                    // position 为 -2 时不自动关闭
                    if (mFollowCount == 1) {//列表里只剩下最后一个了，那么取消关注后直接自动关闭
                        loadData();
                    }
                }
            }
        }
    }

    private void updateCertainButton() {
        // The confirm button is enabled and styled as active only while at least one author is
        // followed.
        if (mFollowCount > 0) {
            tvWatchCertain.setEnabled(true);
            tvWatchCertain.setBackground(getResources().getDrawable(R.drawable.shape_watch_certain_button));
            tvWatchCertain.setTextColor(getResources().getColor(R.color.cB1));
        } else {
            tvWatchCertain.setEnabled(false);
            tvWatchCertain.setBackground(getResources().getDrawable(R.drawable.shape_watch_certain_button_disable));
            tvWatchCertain.setTextColor(getResources().getColor(R.color.cG3));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MainActivityBackEvent event) {
        // Only the active tab handles back: a fullscreen video view on top of the content is
        // closed back to its normal size, otherwise the activity is finished.
        if (isActive) {
            ViewGroup contentView = getHoldingActivity().findViewById(android.R.id.content);
            if (contentView.getChildAt(contentView.getChildCount() - 1) instanceof AutoNewsVideoView) {
                //视频全屏的切换
                mFeedAdapter.setDefaultScreen();
            } else {
                getHoldingActivity().finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStopEvent(VideoStopEvent event) {
        // Passes the stop request on to the adapter whether or not the tab is visible.
        mFeedAdapter.stopVideoEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsItemChangeEvent(NewsItemChangeEvent event) {
        // Changes made elsewhere are applied to the matching feed item: a like change moves upvote
        // by exactly one in the given direction, and a new comment sets the count from the event.
        if (!HomeHeadLineFeedAdapter.class.getName().equals(event.fromTag)) {//不是点的点赞按钮，进行滑动后数据变更之后的重新绑定
            for (int i = 0; i < mFeedAdapter.getItemCount(); i++) {
                HomeFeedModelV4 followFeedModel = mFeedAdapter.getItem(i);
                if (event.newsID == followFeedModel.getItemId()) {
                    if(event.isLikeChanged){
                        followFeedModel.getCommentInfo().upvoted = event.likeState;
                        if(event.likeState){
                            followFeedModel.getCommentInfo().upvote = followFeedModel.getCommentInfo().upvote + 1;
                        }else{
                            followFeedModel.getCommentInfo().upvote = followFeedModel.getCommentInfo().upvote - 1;
                        }

                    }
                    // When a comment was added, only the COMMENT refresh is sent; a like change
                    // made in the same event is already in the model and appears with that
                    // refresh.
                    if(event.isCommentAdded){
                        followFeedModel.getCommentInfo().count = event.commentsCount;
                        mFeedAdapter.updateItem(i, followFeedModel, "COMMENT");
                        return;
                    }
                    if(event.isLikeChanged){
                        updateLike(i, followFeedModel);
                    }
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteruptRefreshEvent(InterruptRefreshEvent event) {
        // Lets other screens switch pull-to-refresh on or off for this feed.
        irvWatchFeeds.setRefreshEnabled(event.refreshable);
    }

}
