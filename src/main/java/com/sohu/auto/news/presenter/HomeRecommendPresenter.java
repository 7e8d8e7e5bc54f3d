/*
 * Drives one home feed tab: it asks HomeRepository for pages of feed items on a channel picked by
 * the tab type, and hands the results to a RecommendView. Three callback objects are built once in
 * the constructor, and they send first-load, pull-refresh and load-more results to different view
 * methods. Those callbacks and the merged-feed path share mPage and mCursor, and each non-empty
 * response advances the page and stores the returned pindex. A like toggles the item's CommentInfo
 * counters only after the server call succeeds, and the same toggle runs when an outside event
 * reports a change.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.entity.home.CommentInfo;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HomeDataSource;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.utils.DynamicTabManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeRecommendPresenter extends MBlogPresenter<HomeFeedModelV4> implements HomeContact.RecommendPresenter {

    private HomeContact.RecommendView mView;
    private HomeRepository mHomeRepository;
    private MBlogRepository mMBlogRepository;
    /**
     * Built by initCallBack, which the constructor runs, so every load method passes a non-null
     * callback to the repository.
     */
    private HomeDataSource.GetRecommendFeedsCallback mGetRecommendCallback;
    private HomeDataSource.GetRecommendFeedsCallback mRefreshRecommendCallback;
    private HomeDataSource.GetRecommendFeedsCallback mLoadRecommendCallback;

    /**
     * Starts at 1 and grows by one after each non-empty page; mCursor holds the pindex of the last
     * non-empty response, and null means no position yet.
     */
    private int mPage = 1;
    private String mCursor = null;
    /**
     * Used only for TAB_DYNAMIC; the video and recommend tabs send fixed channel strings instead.
     */
    private String mChannel;
    private int mType;
    /**
     * Set only through setFollowingRepository and not by the constructor, so loadWatchRecommend
     * needs that setter called first.
     */
    private FollowingRepository mFollowingRepository;

    public HomeRecommendPresenter(HomeContact.RecommendView view, HomeRepository repository, MBlogRepository mBlogRepository, FollowingRepository followingRepository, String channel, int type) {
        super(view, followingRepository);
        this.mView = view;
        this.mHomeRepository = repository;
        mMBlogRepository = mBlogRepository;
        mChannel = channel;
        mType = type;
        mView.setPresenter(this);

        initCallBack();
    }

    private void initCallBack() {
        mGetRecommendCallback = new HomeDataSource.GetRecommendFeedsCallback() {
            @Override
            public void onLoadFeedsSuccess(HomeRecommendModel feeds) {
                // An empty or null data list tells the view there are no more feeds. Otherwise,
                // for example, page 1 becomes 2 and the response's pindex becomes the cursor for
                // the next request.
                if (feeds.getData() != null && feeds.getData().size() > 0) {

                    mView.showFeeds(feeds.getData());
                    mPage++;
                    mCursor = feeds.getPindex();

                } else {
                    mView.noMoreFeeds();
                }
            }

            @Override
            public void onLoadFeedsFail(Throwable error) {
                mView.getFeedError(error.getMessage());
            }
        };

        mRefreshRecommendCallback = new HomeDataSource.GetRecommendFeedsCallback() {
            @Override
            public void onLoadFeedsSuccess(HomeRecommendModel feeds) {
                // On refresh an empty result is reported as a pull-refresh error with a fixed
                // message, and page and cursor stay unchanged.
                if (feeds != null && feeds.getData() != null && feeds.getData().size() > 0) {
                    mView.refreshFeeds(feeds.getData());
                    mPage++;
                    mCursor = feeds.getPindex();

                } else {
                    mView.pullRefreshError("no more elements");
                }
            }

            @Override
            public void onLoadFeedsFail(Throwable error) {
                mView.pullRefreshError(error.getMessage());
            }
        };

        mLoadRecommendCallback = new HomeDataSource.GetRecommendFeedsCallback() {
            @Override
            public void onLoadFeedsSuccess(HomeRecommendModel feeds) {
                // On load-more an empty page goes to loadFeedsError rather than noMoreFeeds, so
                // the view sees it the same way as a failed request.
                if (feeds != null && feeds.getData() != null && feeds.getData().size() > 0) {
                    mView.loadMoreNews(feeds.getData());
                    mPage++;
                    mCursor = feeds.getPindex();
                } else {

                    mView.loadFeedsError("no more elements");

                }
            }

            @Override
            public void onLoadFeedsFail(Throwable error) {

                mView.loadFeedsError(error.getMessage());

            }
        };
    }


    public void setFollowingRepository(FollowingRepository repository) {
        this.mFollowingRepository = repository;
    }

    @Override
    public void start() {
        //合并接口
        if (mType == DynamicTabManager.TAB_RECOMMEND) {
            // The recommend tab uses the merged request, which also delivers recommended authors
            // and hot topics through the same callback.
            loadMergeFeed();
        } else {
            loadFeeds();
        }
        // The loading indicator is shown only while the red-packet flag is not set; the request
        // has already been sent either way.
        if (!BaseApplication.getRedPacketShowed()) {
            mView.startLoading();
        }
    }

    @Override
    public void loadFeeds() {
        // Clearing the cursor and resetting mPage to 1 makes this a first-page request.
        mCursor = null;
        mPage = 1;
        // A type that matches none of the three tabs sends no request, so no callback fires and
        // the view gets no result.
        if (mType == DynamicTabManager.TAB_VIDEO) {
            mHomeRepository.getRecommendFeeds("video", mCursor, "down", mPage, mGetRecommendCallback);
        } else if (mType == DynamicTabManager.TAB_RECOMMEND) {
            mHomeRepository.getRecommendFeeds("recommended", mCursor, "down", mPage, mGetRecommendCallback);
        } else if (mType == DynamicTabManager.TAB_DYNAMIC) {
            mHomeRepository.getRecommendFeeds(mChannel, mCursor, "down", mPage, mGetRecommendCallback);
        }
    }

    @Override
    public void refreshFeeds() {
        // Unlike loadFeeds, this keeps the current cursor and page. For example, after a first
        // load it sends page 2 with the stored pindex and direction "down", while loadMoreFeeds
        // sends "up".
        if (mType == DynamicTabManager.TAB_VIDEO) {
            mHomeRepository.getRecommendFeeds("video", mCursor, "down", mPage, mRefreshRecommendCallback);
        } else if (mType == DynamicTabManager.TAB_RECOMMEND) {
            mHomeRepository.getRecommendFeeds("recommended", mCursor, "down", mPage, mRefreshRecommendCallback);
        } else if (mType == DynamicTabManager.TAB_DYNAMIC) {
            mHomeRepository.getRecommendFeeds(mChannel, mCursor, "down", mPage, mRefreshRecommendCallback);
        }
    }

    @Override
    public void loadMoreFeeds() {
        if (mType == DynamicTabManager.TAB_VIDEO) {
            mHomeRepository.getRecommendFeeds("video", mCursor, "up", mPage, mLoadRecommendCallback);
        } else if (mType == DynamicTabManager.TAB_RECOMMEND) {
            mHomeRepository.getRecommendFeeds("recommended", mCursor, "up", mPage, mLoadRecommendCallback);
        } else if (mType == DynamicTabManager.TAB_DYNAMIC) {
            mHomeRepository.getRecommendFeeds(mChannel, mCursor, "up", mPage, mLoadRecommendCallback);
        }
    }

    @Override
    public void loadWatchRecommend() {
        mFollowingRepository.getRecommendAuthor().subscribe(new NetSubscriber<List<WatchItemModel>>() {
            @Override
            public void onSuccess(List<WatchItemModel> recommendAuthorModels) {
                // Shuffles the list in place, so each call shows the authors in a new order; on
                // failure the view still gets a list, which is empty.
                Collections.shuffle(recommendAuthorModels);
                mView.loadWatchRecommend(recommendAuthorModels);
            }

            @Override
            public void onFailure(NetError error) {
                mView.loadWatchRecommend(new ArrayList<WatchItemModel>());
            }
        });
    }

    @Override
    public void loadHotTopics() {
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread; on failure the view receives null rather than an empty list.
        mHomeRepository.loadHotTopics()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetSubscriber<List<HotTopicModel>>() {
                    @Override
                    public void onSuccess(List<HotTopicModel> hotTopicModels) {
                        mView.loadHotTopics(hotTopicModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mView.loadHotTopics(null);

                    }
                });

    }


    @Override
    public void zan(final int position, final HomeFeedModelV4 headLine) {
        // When the user is not logged in nothing is sent and the view gets no callback.
        if (CommonUtils.checkLogin()) {
            // Sends the current upvoted state with the item id; local counters change only in
            // onSuccess, so a failed request leaves the item as it was.
            mMBlogRepository.topicZan(Session.getInstance().getAuthToken(), 10002, headLine.getItemId(), headLine.getCommentInfo().upvoted)
                    .subscribe(new NetSubscriber<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            updateZan(position, headLine, false);
                        }

                        @Override
                        public void onFailure(NetError error) {
                            mView.failZan();
                        }
                    });
        }
    }

    /**
     * Flips the like state and reports the change to the view. Liked with 5 upvotes becomes
     * unliked with 4 and likeDiff -1; liked with 0 stays at 0 with likeDiff 0; unliked with 5
     * becomes 6 and +1.
     */
    private void updateZan(int position, HomeFeedModelV4 headLine, boolean byEvent) {
        CommentInfo commentInfo = headLine.getCommentInfo();
        int likeDiff = 0;
        if (commentInfo.isUpvoted()) {
            commentInfo.setUpvoted(false);
            likeDiff = commentInfo.getUpvote() > 0 ? -1 : 0;
            commentInfo.setUpvote(commentInfo.getUpvote() > 0 ? commentInfo.getUpvote() - 1 : 0);
        } else {
            commentInfo.setUpvoted(true);
            likeDiff = 1;
            commentInfo.setUpvote(commentInfo.getUpvote() + 1);
        }
        mView.updateZan(position, likeDiff, headLine, byEvent);
    }

    @Override
    public void onHeadLineChangeByEvent(int position, int likeDiff, int commentDiff, HomeFeedModelV4 headLine) {
        // Any non-zero likeDiff toggles the state exactly once, whatever its sign or size, so a
        // diff of 2 still counts as one like.
        if (Math.abs(likeDiff) > 0 && headLine != null) {
            updateZan(position, headLine, true);// 更新本地数据
        }
        // Only a positive comment delta is applied, e.g. a count of 3 plus a commentDiff of 2
        // gives 5; negative deltas are ignored.
        if (commentDiff > 0 && headLine != null) {
            headLine.getCommentInfo().count = headLine.getCommentInfo().count + commentDiff;
            mView.updateComment(position, headLine);//更新界面
        }

    }

    /**
     * When the merged response carries no feed data, no view method is called, unlike loadFeeds,
     * which reports noMoreFeeds.
     */
    public void loadMergeFeed(){
        mHomeRepository.loadMergeFeeds(new HomeDataSource.GetRecommendMergeFeedsCallback() {
            @Override
            public void onLoadRecommendAuthorSuccess(List<WatchItemModel> feeds) {
                Collections.shuffle(feeds);
                mView.loadWatchRecommend(feeds);

            }

            @Override
            public void onLoadTopicFeedsSuccess(List<HotTopicModel> feeds) {
                mView.loadHotTopics(feeds);
            }

            @Override
            public void onLoadComplete(HomeRecommendModel feeds) {
                if (feeds != null && feeds.getData() != null && feeds.getData().size() > 0) {

                    mView.showFeeds(feeds.getData());
                    mPage++;
                    mCursor = feeds.getPindex();

                }
            }

            @Override
            public void onLoadFeedsFail(NetError error) {
                // The message is the error's string form, or "null" when the error itself is null.
                mView.getFeedError(String.valueOf(error));
            }
        });

    }

}
