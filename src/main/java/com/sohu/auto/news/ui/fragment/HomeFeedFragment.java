/*
 * Shows one home tab's feed (recommend, video or another channel) in a recycler list with a header
 * toast, and merges presenter results with local extras before handing them to the adapter.
 * onCreate builds the presenter from the arguments, onInitView wires the list and its listeners,
 * and lazyLoad starts loading or, when offline on the recommend tab, reads a local cache file
 * instead. The presenter calls back into showFeeds, refreshFeeds and loadMoreNews, which add up to
 * two recommended-author cards and a hot-topic card, and the first recommend page is written to
 * the cache file. Shared flags record whether cached items are showing, whether first data has
 * arrived and which author cards were placed. EventBus subscribers keep likes, follows, deletions,
 * sessions, back presses and fullscreen video in step with other screens.
 */
package com.sohu.auto.news.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.connection.NetConnectionChangeEvent;
import com.sohu.auto.base.event.MainActivityBackEvent;
import com.sohu.auto.base.event.MainTabVisibleEvent;
import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.news.RecommendTabLocalData;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.FeedRefreshEvent;
import com.sohu.auto.news.event.HeadLineDeletedEvent;
import com.sohu.auto.news.event.HeadLineEvent;
import com.sohu.auto.news.event.InterruptRefreshEvent;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.presenter.HomeRecommendPresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.ui.adapter.feed.HomeFeedAdapter;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.ui.widget.HomeFeedRecyclerViewDecoration;
import com.sohu.auto.news.utils.DynamicTabManager;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class HomeFeedFragment extends LazyLoadBaseFragment
        implements HomeContact.RecommendView, HomeFeedAdapter.OnListFullScreenListener,
        HeadLineClickEvent<HomeFeedModelV4> {
    /**
     * Name passed to FileUtils.getLocalFilePath in lazyLoad to locate the recommend tab's cache
     * file.
     */
    private static final String LOCAL_RECOMMEND_FILE_NAME = "RecommendLocalDataFile";
    private IRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Header text shown briefly after a pull refresh; expandToast animates its height and
     * visibility.
     */
    TextView TvNewsHeadToast;
    private ImageView mPublishHeadlineIv;
    private HomeFeedAdapter mAdapter;
    private View mHeader;
    private HomeContact.RecommendPresenter mPresenter;
    /**
     * Set by loadWatchRecommend. Author cards take items 0 to 9 and 10 to 19 through subList, so
     * every card-building path first requires at least 20 entries.
     */
    private List<WatchItemModel> mRecommendAuthor;
    /**
     * Set by loadHotTopics; showFeeds inserts them as one card at index 2 of a first page.
     */
    private List<HotTopicModel> mHotTopics;
    private FrameLayout mVideoLayout;
    /**
     * Resolved in lazyLoad; while null, saveLocalData does nothing and lazyLoad does not read the
     * cache.
     */
    private String mLocalDataFilePath;
    private long mEnterTime;
    /**
     * Guards saveLocalData so the cache file is written at most once per fragment instance.
     */
    private boolean mIsSavedLocal;
    private String mChannel;
    /**
     * True while this tab is the visible one; set in lazyLoad and onFragmentVisibleChange, and it
     * gates back-to-top, back-press handling and view removal on unbind.
     */
    private boolean isActive;
    /**
     * Whether the user has scrolled deep into the list; every FeedRefreshEvent this fragment posts
     * carries the current value.
     */
    private boolean isNeedNotifyHome;
    private int mType;
    private boolean mIsFullScreen = false;
    private boolean mRecyclerViewChildRemoved = false;
    /**
     * True while the adapter holds items read from the cache file; the next network result on the
     * recommend tab clears the adapter first so cached and fresh items are not mixed.
     */
    private boolean mIsLoadLocalData = false;
    /**
     * Goes true on the first data arrival, cached or network. While false, showFeeds scrolls to
     * the top and reports first exposure, and the error callbacks fall back to the cache.
     */
    private boolean mFirstLoadDataSuccess = false;
    /**
     * Together with the next flag, ensures each of the two author cards is inserted at most once
     * over the fragment's life.
     */
    private boolean mFirstAuthorListSuccess = false;
    private boolean mSecondAuthorListSuccess = false;

    /**
     * Packs the arguments read back in onCreate; queryID is left out when empty so onCreate's
     * default channel "Recommend" applies.
     */
    public static HomeFeedFragment newInstance(int type, int categoryId, String queryID) {
        HomeFeedFragment fragment = new HomeFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("categoryId", categoryId);
        if (!TextUtils.isEmpty(queryID)) {
            bundle.putString("queryID", queryID);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_feed;
    }

    /**
     * Runs after onCreate, so mType and mChannel are already set and choose how the adapter is
     * tagged and which listeners apply.
     */
    @Override
    protected void onInitView() {
        mRecyclerView = (IRecyclerView) rootView.findViewById(R.id.recyclerview);
        mVideoLayout = (FrameLayout) rootView.findViewById(R.id.fl_video_layout);
        mPublishHeadlineIv = (ImageView) rootView.findViewById(R.id.iv_publish_headline);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(
                new HomeFeedRecyclerViewDecoration(1, getResources().getColor(R.color.cG5)));

        mAdapter = new HomeFeedAdapter(getContext());
        mAdapter.setOnHeadLineClickEventListener(this);
        mAdapter.setStatsTag("HomeFeedRecommendFragment");
        // Only the recommend tab handles the publish icon: a click logs an analytics entry with
        // Page "Recommend" and routes to the publish screen. The video tab only changes the stats
        // tag, and other tabs use their channel as the adapter category.
        if (mType == DynamicTabManager.TAB_RECOMMEND) {
            mAdapter.setTag("HomeFeedFragment");
            mAdapter.setCategory("Recommend");
            mPublishHeadlineIv.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Page", "Recommend");
                MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Mblog_entry",
                        mUMengMap);
                RouterManager.getInstance().startActivity("/news/PublishHeadLine");
            });
        } else if (mType == DynamicTabManager.TAB_VIDEO) {
            mAdapter.setStatsTag("HomeFeedVideoFragment");
        } else {
            mAdapter.setCategory(mChannel);
        }
        // Inflated without a parent and added as a list header; the toast starts GONE and only
        // expandToast makes it visible.
        mHeader = LayoutInflater.from(getContext())
                .inflate(R.layout.header_home_feed, null);
        TvNewsHeadToast = (TextView) mHeader.findViewById(R.id.tv_news_toast);
        mRecyclerView.addHeaderView(mHeader);
        TvNewsHeadToast.setVisibility(View.GONE);

        mAdapter.setBinder(mActivity);
        mAdapter.setOnListFullScreenListener(this);
        mAdapter.setType(mType);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(() -> {
            mPresenter.loadMoreFeeds();
        });
        // Pull refresh starts disabled; onInterceptRefreshEvent switches it. A refresh first
        // clears the deep-scroll flag and posts it; offline, no request is made and
        // refreshCompleteDelayed(100) ends the spinner after 100 ms.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setOnRefreshListener(() -> {
            isNeedNotifyHome = false;
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            mAdapter.startRefresh();
            if (DeviceInfo.isNetworkAvailable(getContext())) {
                mPresenter.refreshFeeds();
            } else {
                ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
                mRecyclerView.refreshCompleteDelayed(100);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any vertical movement, in either direction, tells the adapter scrolling has
                // begun.
                if (Math.abs(dy) > 0) {
                    mAdapter.starScroll();
                }

                // The deep-scroll flag turns on when the last visible position equals 10 and off
                // when the first visible position equals 2, and each change is posted once. Since
                // both checks use equality, the flag changes only in a scroll callback where the
                // position is exactly 10 or 2.
                if (!isNeedNotifyHome && mLayoutManager.findLastVisibleItemPosition() == 10) {
                    isNeedNotifyHome = true;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                } else if (isNeedNotifyHome &&
                        mLayoutManager.findFirstVisibleItemPosition() == 2) {
                    isNeedNotifyHome = false;
                    EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure stats are sent only when scrolling stops, flagged as not first load,
                // with offset 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatisticsUtils.uploadHomeExposedData(recyclerView, mAdapter, mChannel,
                            "HomeFeedRecommendFragment", false, 0);
                }
            }
        });
    }

    /**
     * Pairs with beforeRootViewUnBind: children removed while the tab was inactive are rebuilt by
     * requestLayout once the tab is bound again while active. If it is still inactive, the flag
     * stays set for a later bind.
     */
    @Override
    public void beforeRootViewBind() {
        if (mRecyclerViewChildRemoved && isActive) {
            mRecyclerView.requestLayout();
            mRecyclerViewChildRemoved = false;
        }
    }

    @Override
    public void beforeRootViewUnBind() {
        if (!isActive) {
            mRecyclerView.removeAllViews();
            mRecyclerViewChildRemoved = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type defaults to 1 and channel to "Recommend" when the arguments lack them; both are
        // then fixed into the presenter.
        mType = getArguments().getInt("type", 1);
        mChannel = getArguments().getString("queryID", "Recommend");
        mPresenter = new HomeRecommendPresenter(this,
                HomeRepository.getInstance(getHoldingActivity()),
                new MBlogRepository(getHoldingActivity()),
                new FollowingRepository(getHoldingActivity()), mChannel, mType);
    }

    /**
     * Marks the tab active and reposts the deep-scroll state. With no network on the recommend tab
     * and a known cache path, it shows cached data and does not start the presenter; every other
     * case starts the presenter.
     */
    @Override
    protected void lazyLoad() {
        isActive = true;
        EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
        mLocalDataFilePath = FileUtils.getLocalFilePath(getContext(), LOCAL_RECOMMEND_FILE_NAME);
        if (!DeviceInfo.isNetworkAvailable(getContext()) && mType == DynamicTabManager.TAB_RECOMMEND && mLocalDataFilePath != null) {
            loadLocalData();
        } else {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(HomeContact.RecommendPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        setPublishMBlogIconVisible();
    }

    /**
     * Called from onStart, so the icon is rechecked whenever the fragment returns; it shows only
     * on the recommend tab when the session reports an MBlog author.
     */
    private void setPublishMBlogIconVisible() {
        boolean needShowPublishMBlogIcon = mType == DynamicTabManager.TAB_RECOMMEND &&
                Session.getInstance().hasMBlogAuthor();
        mPublishHeadlineIv.setVisibility(needShowPublishMBlogIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Video is paused before the base pause runs.
     */
    @Override
    public void onPause() {
        mAdapter.pauseVideo();
        super.onPause();
    }

    /**
     * Copies every adapter item, headers as the adapter counts them, into RecommendTabLocalData
     * and writes its toString() to the cache path. loadLocalData reads the same file back with
     * Gson into that class.
     */
    private void saveLocalData() {
        if (!mIsSavedLocal && mLocalDataFilePath != null) {
            RecommendTabLocalData localData = new RecommendTabLocalData();
            localData.feeds = new ArrayList<>();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                localData.feeds.add(mAdapter.getItem(i));
            }
            FileUtils.writeStringToFile(localData.toString(), mLocalDataFilePath);
            mIsSavedLocal = true;
        }
    }

    /**
     * Marks first data as arrived even when no file exists, so later error callbacks do not retry
     * the cache. A missing or empty file leaves the adapter and mIsLoadLocalData unchanged; a
     * parsed object with null feeds still sets mIsLoadLocalData.
     */
    public void loadLocalData() {
        if (!mFirstLoadDataSuccess) {
            mFirstLoadDataSuccess = true;
        }
        if (!TextUtils.isEmpty(mLocalDataFilePath) &&
                FileUtils.isExist(mLocalDataFilePath)) {
            String content = FileUtils.readFileToString(mLocalDataFilePath);
            if (!StringUtils.isEmpty(content)) {
                RecommendTabLocalData data = new Gson().fromJson(content, RecommendTabLocalData.class);
                if (data != null) {
                    if (data.feeds != null) {
                        mAdapter.addData(data.feeds);
                    }
                    mIsLoadLocalData = true;
                }
            }
        }
    }


    /**
     * Handles a first page. On the recommend tab, cached items are cleared, an author card is
     * appended when the page has at least 10 items and at least 20 authors are known, and a
     * hot-topic card goes in at index 2 when the list then has 3 or more items. Example: 12 items
     * and 25 authors give 13 with the author card, and the topic card makes 14.
     */
    @Override
    public void showFeeds(List<HomeFeedModelV4> feeds) {
        if (mType == DynamicTabManager.TAB_RECOMMEND) {
            if (mIsLoadLocalData) {
                mAdapter.clearAll();
                mIsLoadLocalData = false;
            }

            // Unlike addRecommendAuthorItem, this first-card check counts only the incoming page,
            // not items already in the adapter.
            if (!mFirstAuthorListSuccess && feeds != null &&
                    mRecommendAuthor != null && feeds.size() >= 10 &&
                    mRecommendAuthor.size() >= 20) {
                mFirstAuthorListSuccess = true;
                HomeFeedModelV4 authorCard = new HomeFeedModelV4();
                authorCard.setCellLayout(HomeFeedAdapter.LAYOUT_RECOMMEND_AUTHOR);
                authorCard.recommendAuthorList = mRecommendAuthor.subList(0, 10);
                feeds.add(authorCard);
            }

            // The size checked here already includes any author card just appended.
            if (mHotTopics != null && mHotTopics.size() > 0 && feeds.size() >= 3) {
                HomeFeedModelV4 homeFeedModelV4Topic = new HomeFeedModelV4();
                homeFeedModelV4Topic.setCellLayout(HomeFeedAdapter.LAYOUT_HOT_TOPICS);
                homeFeedModelV4Topic.hotTopicList = mHotTopics;
                feeds.add(2, homeFeedModelV4Topic);
            }

            // Posted with a 100 ms delay so it runs after addData below has put this page into the
            // adapter.
            mRecyclerView.postDelayed(() -> saveLocalData(), 100);
        }

        mAdapter.addData(feeds);
        stopLoading();
        // Scroll-to-top and first-exposure stats happen only when no data had arrived before this
        // page.
        if (!mFirstLoadDataSuccess) {
            mRecyclerView.smoothScrollToPosition(0);
            statsFirstExposedItem();
        }
        mFirstLoadDataSuccess = true;
    }

    /**
     * Handles pull-refresh results, which replace the list through refreshList. On the recommend
     * tab an empty result removes the last-read marker and sets the empty toast text. A non-empty
     * one may gain an author card, and the toast text states the count.
     */
    @Override
    public void refreshFeeds(List<HomeFeedModelV4> feeds) {
        if (mType == DynamicTabManager.TAB_RECOMMEND && mIsLoadLocalData) {
            mAdapter.clearAll();
            mIsLoadLocalData = false;
        }

        if (feeds == null || feeds.isEmpty()) {
            if (mType == DynamicTabManager.TAB_RECOMMEND) {
                mAdapter.removeLastReadPosition();
                TvNewsHeadToast.setText(getString(R.string.news_empty_toast_text));
            }
        } else {
            if (mType == DynamicTabManager.TAB_RECOMMEND) {
                feeds = addRecommendAuthorItem(feeds);
                // The count is taken after addRecommendAuthorItem, so an added author card is
                // included.
                TvNewsHeadToast.setText(getString(R.string.news_toast_text, feeds.size() + ""));
            }
            mAdapter.refreshList(feeds);
        }

        mRecyclerView.refreshComplete();
        stopLoading();

        if (mType == DynamicTabManager.TAB_RECOMMEND) {
            expandToast(true, 200);
            // The toast opens over 200 ms and collapses after 2 s; the getContext() check skips
            // the collapse if the fragment has detached, since expandToast reads resources through
            // the context.
            TvNewsHeadToast.postDelayed(() -> {
                if (getContext() != null) {
                    expandToast(false, 200);
                }
            }, 2000);
        }
        // Analytics are sent on every refresh result, empty or not.
        umengEvent("Refresh_success");
    }

    /**
     * Counts incoming plus existing items and adds at most one card per call: the first card at 10
     * or more, otherwise the second at 21 or more. Example: 15 existing and 8 new give 23, so the
     * first card is placed if still missing, and the second card waits for a later call. Each
     * card's item id is its own hashCode().
     */
    public List<HomeFeedModelV4> addRecommendAuthorItem(List<HomeFeedModelV4> feeds) {
        int feedsNumber = feeds.size() + mAdapter.getItemCount();
        if (mRecommendAuthor != null && mRecommendAuthor.size() >= 20) {
            HomeFeedModelV4 authorCard = new HomeFeedModelV4();
            authorCard.setCellLayout(HomeFeedAdapter.LAYOUT_RECOMMEND_AUTHOR);
            if (!mFirstAuthorListSuccess && feedsNumber >= 10) {
                mFirstAuthorListSuccess = true;
                authorCard.recommendAuthorList = mRecommendAuthor.subList(0, 10);
                authorCard.setItemId(authorCard.hashCode());
                feeds.add(authorCard);
            } else if (!mSecondAuthorListSuccess && feedsNumber >= 21) {
                mSecondAuthorListSuccess = true;
                authorCard.recommendAuthorList = mRecommendAuthor.subList(10, 20);
                authorCard.setItemId(authorCard.hashCode());
                feeds.add(authorCard);
            }
        }
        return feeds;
    }

    /**
     * On the recommend tab at most one author card is added per page because of the else-if. The
     * first card checks only the existing adapter count (10 or more), the second the adapter count
     * plus the page (21 or more). Example: 10 existing items place the first card; a later 21
     * place the second.
     */
    @Override
    public void loadMoreNews(List<HomeFeedModelV4> feeds) {
        if (mType == DynamicTabManager.TAB_RECOMMEND && mIsLoadLocalData) {
            mAdapter.clearAll();
            mIsLoadLocalData = false;
        }

        if (mType == DynamicTabManager.TAB_RECOMMEND && mRecommendAuthor != null && mRecommendAuthor.size() >= 20) {
            if (!mFirstAuthorListSuccess && mAdapter.getItemCount() >= 10) {
                mFirstAuthorListSuccess = true;
                HomeFeedModelV4 authorCard = new HomeFeedModelV4();
                authorCard.setCellLayout(HomeFeedAdapter.LAYOUT_RECOMMEND_AUTHOR);
                authorCard.recommendAuthorList = mRecommendAuthor.subList(0, 10);
                authorCard.setItemId(authorCard.hashCode());
                feeds.add(authorCard);
            } else if (!mSecondAuthorListSuccess &&
                    mAdapter.getItemCount() + feeds.size() >= 21) {
                mSecondAuthorListSuccess = true;
                HomeFeedModelV4 authorCard = new HomeFeedModelV4();
                authorCard.setCellLayout(HomeFeedAdapter.LAYOUT_RECOMMEND_AUTHOR);
                authorCard.recommendAuthorList = mRecommendAuthor.subList(10, 20);
                authorCard.setItemId(authorCard.hashCode());
                feeds.add(authorCard);
            }
        }

        mAdapter.addData(feeds);

        mRecyclerView.loadMoreComplete();
        stopLoading();


        umengEvent("Loading_success");
    }

    /**
     * Tells the list no further pages exist, which ends load-more.
     */
    @Override
    public void noMoreFeeds() {
        mRecyclerView.setNoMore(true);
    }

    /**
     * Before any data has arrived, the recommend tab falls back to the cache; a toast is shown
     * only when offline, and the list is put in its load-more error state.
     */
    @Override
    public void loadFeedsError(String error) {
        stopLoading();
        if (mType == DynamicTabManager.TAB_RECOMMEND && !mFirstLoadDataSuccess) {
            loadLocalData();
        }
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        mRecyclerView.loadMoreError();
        umengEvent("Loading_failure");
    }

    /**
     * Ends the refresh spinner; unlike load errors, there is no cache fallback.
     */
    @Override
    public void pullRefreshError(String error) {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        mRecyclerView.refreshComplete();
        umengEvent("Refresh_failure");
    }

    /**
     * Same cache fallback as loadFeedsError, but without the list error state, toast or analytics.
     */
    @Override
    public void getFeedError(String error) {
        stopLoading();
        if (mType == DynamicTabManager.TAB_RECOMMEND && !mFirstLoadDataSuccess) {
            loadLocalData();
        }
    }

    @Override
    public void startLoading() {
        getHoldingActivity().startLoading();
    }

    @Override
    public Observable.Transformer bindToLifecycle() {
        return null;
    }

    /**
     * Null or empty lists are ignored, so an earlier author list stays in use.
     */
    @Override
    public void loadWatchRecommend(List<WatchItemModel> list) {
        if (list != null && list.size() > 0) {
            mRecommendAuthor = list;
        }
    }

    @Override
    public void updateComment(int position, HomeFeedModelV4 feed) {
        mAdapter.updateItem(position, feed, "COMMENT");
    }

    /**
     * Null is ignored; an empty list is stored, but showFeeds requires at least one topic before
     * adding the card.
     */
    @Override
    public void loadHotTopics(List<HotTopicModel> hotTopics) {
        if (hotTopics != null) {
            mHotTopics = hotTopics;
        }
    }

    /**
     * Likes are forwarded to the presenter with the item's position and model.
     */
    @Override
    public void onLikeClicked(int clientId, int position, HomeFeedModelV4 feed) {
        mPresenter.zan(position, feed);
    }

    /**
     * The current follow state picks the action: followed authors are unfollowed, others followed,
     * with the id passed as a string.
     */
    @Override
    public void onWatchViewClicked(boolean isFollowed, int position, long authorId) {
        if (isFollowed) {
            mPresenter.disFollowing(position, String.valueOf(authorId));
        } else {
            mPresenter.following(position, String.valueOf(authorId));
        }
    }

    @Override
    public void onShareClick(String tag, ShareContent shareContent, Long time, Integer cid) {
        showShareWindow(tag, shareContent, time, cid);
    }

    /**
     * Updates the item, then broadcasts the like change tagged with this class name, but only if
     * the count changed and the update did not itself come from an event; onHeadLineChange ignores
     * events with this tag, so it does not react to its own broadcast.
     */
    @Override
    public void updateZan(int position, int likeLength, HomeFeedModelV4 feed, boolean byEvent) {
        mAdapter.updateItem(position, feed, "LIKE");
        if (likeLength != 0 && !byEvent) {
            EventBus.getDefault().post(new HeadLineEvent(HomeFeedFragment.class.getName(),
                    position, feed.getItemId(), likeLength, 0));
        }
    }

    @Override
    public void failZan() {
        ToastUtils.show(getHoldingActivity(),
                getHoldingActivity().getString(R.string.toast_fail_zan));
    }

    /**
     * Sets the author's followed flag to state. A successful follow not caused by an event posts
     * AuthorFollowEvent with this fragment's hashCode so other screens update.
     */
    @Override
    public void following(int position, boolean state, boolean isFromEventHandle) {
        HomeFeedModelV4 pre = mAdapter.getItem(position);
        pre.getMediaInfo().setFollowed(state);
        mAdapter.updateItem(position, pre, "FOLLOW");
        if (state && !isFromEventHandle) {
            EventBus.getDefault().post(new AuthorFollowEvent(hashCode(),
                    pre.getMediaInfo().getMediaId(), true, true));
        }
    }


    /**
     * Sets the followed flag to the negation of state and posts an unfollow AuthorFollowEvent only
     * when state is true and the call did not come from an event.
     */
    @Override
    public void disFollowing(int position, boolean state, boolean isFromEventHandle) {
        HomeFeedModelV4 pre = mAdapter.getItem(position);
        pre.getMediaInfo().setFollowed(!state);
        mAdapter.updateItem(position, pre, "FOLLOW");
        if (state && !isFromEventHandle) {
            EventBus.getDefault().post(new AuthorFollowEvent(hashCode(),
                    pre.getMediaInfo().getMediaId(), true, false));
        }
    }

    @Override
    public void checkFollowing(int position, boolean isFollowed) {
        HomeFeedModelV4 pre = mAdapter.getItem(position);
        pre.getMediaInfo().setFollowed(isFollowed);
        mAdapter.updateItem(position, pre, "FOLLOW");
    }

    /**
     * Acts only for the visible fragment on tab 0. If more than 20 rows down, it first jumps to
     * row 15 so the smooth scroll stays short, then scrolls to the top and starts a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToTop(TabClickEvent tabClickEvent) {
        if (isActive && tabClickEvent.getTabIndex() == 0) {
            if (mLayoutManager.findFirstVisibleItemPosition() > 20) {
                mRecyclerView.scrollToPosition(15);
            }
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.setRefreshing(true);
        }
    }

    /**
     * Video is paused on both hide and show. On show, the deep-scroll state is reposted and the
     * video tab asks the interstitial manager for its "video" ad.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        mAdapter.pauseVideo();
        isActive = isVisible;
        if (isActive) {
            EventBus.getDefault().post(new FeedRefreshEvent(1, isNeedNotifyHome));
            if(mType == DynamicTabManager.TAB_VIDEO) {
                InterstitialManager mInterstitialManager = InterstitialManager.getInstance();
                mInterstitialManager.showAd(getHoldingActivity(),"video");
            }
        }
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        mAdapter.simplePauseVideo();
    }

    /**
     * Toggles fullscreen. Entering adds the video view to the activity's content root, switches to
     * landscape, hides the status bar and hides the main tabs. Leaving restores tabs, portrait and
     * status bar; this path does not touch the view tree.
     */
    @Override
    public void clickListFullScreen(AutoNewsVideoView autoNewsVideoView) {
        if (!mIsFullScreen) {
            mIsFullScreen = true;
            ((ViewGroup) getHoldingActivity().findViewById(android.R.id.content))
                    .addView(autoNewsVideoView);
            // setZ raises the video view above the other content children. It is applied from
            // API 21 up.
            if (Build.VERSION.SDK_INT >= 21) {
                autoNewsVideoView.setZ(12);
            }
            getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideStatusBar();
            EventBus.getDefault().post(new MainTabVisibleEvent(false));
        } else {
            mIsFullScreen = false;
            EventBus.getDefault().post(new MainTabVisibleEvent(true));
            getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showStatusBar();
        }
    }

    private void showStatusBar() {
        // Clears only FLAG_FULLSCREEN and keeps the window's other flags.
        WindowManager.LayoutParams attrs = getHoldingActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getHoldingActivity().getWindow().setAttributes(attrs);
    }

    private void hideStatusBar() {
        // Sets FLAG_FULLSCREEN on top of the existing flags, which hides the status bar.
        WindowManager.LayoutParams attrs = getHoldingActivity().getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getHoldingActivity().getWindow().setAttributes(attrs);

    }

    /**
     * Animates the toast's layout height between 0 and the toast dimension. It becomes visible at
     * the start of an expand and GONE at the end of a collapse, so a closed toast takes no space
     * in the header.
     */
    private void expandToast(final boolean isExpand, int durationTime) {
        int toastHeight = (int) getContext().getResources()
                .getDimension(com.sohu.auto.base.R.dimen.recommend_fragment_news_toast);
        ValueAnimator animator;
        if (isExpand) {
            animator = ValueAnimator.ofInt(0, toastHeight);
        } else {
            animator = ValueAnimator.ofInt(toastHeight, 0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = TvNewsHeadToast.getLayoutParams();
                layoutParams.height = value;
                TvNewsHeadToast.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isExpand) {
                    TvNewsHeadToast.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isExpand) {
                    TvNewsHeadToast.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(durationTime);
        animator.start();
    }

    /**
     * Sends "Content_refresh" with the given action; Page is "Recommend" on the recommend tab and
     * "Video" for every other type, channel tabs included.
     */
    private void umengEvent(String action) {
        if (mType == DynamicTabManager.TAB_RECOMMEND) {
            mUMengMap.clear();
            mUMengMap.put("Action", action);
            mUMengMap.put("Page", "Recommend");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_refresh", mUMengMap);
        } else {
            mUMengMap.clear();
            mUMengMap.put("Action", action);
            mUMengMap.put("Page", "Video");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_refresh", mUMengMap);
        }
    }

    /**
     * The last position given to the first-exposure upload depends on the channel: 1 for Recommend
     * and Video, 3 for original and shoppingGuide, and 2 for any other channel.
     */
    private void statsFirstExposedItem() {
        int initLastPosition = 2;

        switch (mChannel) {
            case "Recommend":
            case "Video":
                initLastPosition = 1;
                break;
            case "original":
            case "shoppingGuide":
                initLastPosition = 3;
                break;
        }

        StatisticsUtils.uploadHomeExposedData(mRecyclerView, mAdapter, mChannel,
                "HomeFeedRecommendFragment", true, initLastPosition);
    }

    /**
     * Only the visible fragment acts. If the topmost content child is the fullscreen video view,
     * the adapter returns it to normal size; otherwise the back press finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MainActivityBackEvent event) {
        if (isActive) {
            ViewGroup contentView = (ViewGroup) getHoldingActivity().findViewById(android.R.id.content);
            if (contentView.getChildAt(contentView.getChildCount() - 1) instanceof AutoNewsVideoView) {
                mAdapter.setDefaultScreen();
            } else {
                getHoldingActivity().finish();
            }
        }
    }

    /**
     * After a session change the list and author list are emptied and the presenter restarts. The
     * author-card and first-load flags keep their values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSession(UpdateSessionEvent event) {
        mAdapter.setData(new ArrayList<>());
        if (mRecommendAuthor != null) {
            mRecommendAuthor.clear();
        } else {
            mRecommendAuthor = new ArrayList<>();
        }
        mPresenter.start();
    }

    /**
     * Skips events this class posted itself, then forwards the like and comment differences for
     * the first MBLOG item with the matching id to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadLineChange(HeadLineEvent event) {
        if (!HomeFeedFragment.class.getName().equals(event.tag)) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                HomeFeedModelV4 item = mAdapter.getItem(i);
                if ("MBLOG".equals(item.getItemType()) &&
                        event.headlineId == item.getItemId()) {
                    mPresenter.onHeadLineChangeByEvent(i, event.diffAgreeCount,
                            event.diffCommentCount, item);
                    break;
                }
            }
        }
    }

    /**
     * Runs only on the recommend tab once it holds 10 or more items. MBlog items by the author
     * with a different state are flipped and passed to the presenter with their previous state.
     * Every author card with a list gets its matching entries flipped and is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(AuthorFollowEvent event) {
        if (event.isChangeFollowState && mType == DynamicTabManager.TAB_RECOMMEND &&
                mAdapter.getItemCount() >= 10) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                HomeFeedModelV4 feedModel = mAdapter.getItem(i);
                if (feedModel != null) {
                    if (mAdapter.isMBlogFeed(i)) {
                        if (event.authorId == feedModel.getMediaInfo().getMediaId() &&
                                event.followState != feedModel.getMediaInfo().isFollowed()) {
                            boolean preState = feedModel.getMediaInfo().isFollowed();
                            feedModel.getMediaInfo().setFollowed(event.followState);
                            mPresenter.onFollowChangeByEvent(i, feedModel, preState);
                        }
                    } else {
                        if (feedModel.recommendAuthorList != null) {
                            for (int j = 0; j < feedModel.recommendAuthorList.size(); j++) {
                                WatchItemModel item = feedModel.recommendAuthorList.get(j);
                                if (item != null && event.authorId == item.getId()
                                        && event.followState != item.follow) {
                                    item.follow = event.followState;
                                    feedModel.recommendAuthorList.set(j, item);
                                }
                            }
                            mAdapter.updateItem(i, feedModel, null);
                        }
                    }
                }
            }

            // The stored author list is updated too, so cards built later show the new follow
            // state.
            if (mRecommendAuthor != null) {
                for (int i = 0; i < mRecommendAuthor.size(); i++) {
                    WatchItemModel item = mRecommendAuthor.get(i);
                    if (item.getId() == event.authorId && event.followState != item.follow) {
                        item.follow = event.followState;
                        mRecommendAuthor.set(i, item);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStopEvent(VideoStopEvent event) {
        mAdapter.stopVideoEvent();
    }

    /**
     * A network change only reloads the author recommendations; the feed itself is not refetched.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChange(NetConnectionChangeEvent event) {
        mPresenter.loadWatchRecommend();
    }

    /**
     * Only events tagged with this class's simple name apply; the first item with the deleted id
     * is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMBlogEvent(HeadLineDeletedEvent event) {
        if (TextUtils.equals(event.tag, getClass().getSimpleName())) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                HomeFeedModelV4 item = mAdapter.getItem(i);
                if (item != null && event.mBlogId == item.getItemId()) {
                    mAdapter.removeData(i);
                    break;
                }
            }
        }
    }

    /**
     * Lets other screens switch pull refresh on or off, overriding the initial disabled state set
     * in onInitView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterceptRefreshEvent(InterruptRefreshEvent event) {
        mRecyclerView.setRefreshEnabled(event.refreshable);
    }
}
