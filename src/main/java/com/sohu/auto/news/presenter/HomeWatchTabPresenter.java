/*
 * Drives the followed-authors tab: it loads recommended authors, the user's following list and
 * pages of the followed-author feed, and passes each result to a WatchTabView. Feed requests carry
 * the session auth token, ask for 10 items, and take an optional maxTime for paging. There are two
 * like paths, and both run only when logged in and change local state only after the server
 * confirms. zan works on MBlog items and mirrors the change onto the raw model's CommentInfo,
 * while likeNews toggles a HomeFeedModelV4's CommentInfo directly.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.entity.home.CommentInfo;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;
import com.sohu.auto.news.ui.adapter.HomeFeedWatchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeWatchTabPresenter extends MBlogPresenter<MBlog> implements HomeContact.WatchTabPresenter {
    private HomeContact.WatchTabView mView;
    private FollowingRepository mFollowingRepository;
    private MBlogRepository mBlogRepository;

    public HomeWatchTabPresenter(MBlogRepository mBlogRepository, FollowingRepository followingRepository, HomeContact.WatchTabView view) {
        super(view, followingRepository);
        this.mView = view;
        this.mFollowingRepository = followingRepository;
        this.mBlogRepository = mBlogRepository;
    }

    /**
     * Does nothing, so the view has to call the load methods itself.
     */
    @Override
    public void start() {

    }

    @Override
    public boolean checkLogin() {
        return Session.getInstance().isLogin();
    }

    @Override
    public void loadWatchList() {
        // Unlike loadWatchRecommend, this keeps the server order; a failure gives the view an
        // empty list.
        mFollowingRepository.getRecommendAuthor().subscribe(new NetSubscriber<List<WatchItemModel>>() {
            @Override
            public void onSuccess(List<WatchItemModel> recommendAuthorModels) {
                mView.loadWatchList(recommendAuthorModels);
            }

            @Override
            public void onFailure(NetError error) {
                mView.loadWatchList(new ArrayList<WatchItemModel>());
            }
        });
    }

    @Override
    public void loadWatchFeeds() {
        // A null maxTime requests the newest page. loadWatchFeeds and refreshWatchFeeds send
        // identical requests and differ only in the view method they call.
        mBlogRepository.getWatchedFollowFeed(Session.getInstance().getAuthToken(), 10, null).subscribe(new NetSubscriber<HomeRecommendModel>() {
            @Override
            public void onSuccess(HomeRecommendModel homeRecommendModel) {
                mView.loadWatchFeeds(homeRecommendModel.getData());
            }

            @Override
            public void onFailure(NetError error) {
                mView.getFeedError(error.message);
            }
        });
    }

    @Override
    public void refreshWatchFeeds() {
        mBlogRepository.getWatchedFollowFeed(Session.getInstance().getAuthToken(), 10, null).subscribe(new NetSubscriber<HomeRecommendModel>() {
            @Override
            public void onSuccess(HomeRecommendModel homeRecommendModel) {
                mView.refreshWatchFeeds(homeRecommendModel.getData());
            }

            @Override
            public void onFailure(NetError error) {
                mView.getFeedError(error.message);
            }
        });
    }

    @Override
    public void loadMoreWatchFeeds(Long maxTime) {
        // The caller's maxTime replaces the null used by the first-page requests, which is how
        // later pages are reached.
        mBlogRepository.getWatchedFollowFeed(Session.getInstance().getAuthToken(), 10, maxTime).subscribe(new NetSubscriber<HomeRecommendModel>() {
            @Override
            public void onSuccess(HomeRecommendModel homeRecommendModel) {
                mView.loadMoreWatchFeeds(homeRecommendModel.getData());
            }

            @Override
            public void onFailure(NetError error) {
                mView.getFeedError(error.message);
            }
        });
    }

    @Override
    public void loadWatchRecommend() {
        mFollowingRepository.getRecommendAuthor().subscribe(new NetSubscriber<List<WatchItemModel>>() {
            @Override
            public void onSuccess(List<WatchItemModel> recommendAuthorModels) {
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
    public void zan(final int position, final MBlog headLine) {
        if (checkLogin()) {
            // Any non-zero isAgreed is sent as "already liked"; the local toggle happens in
            // updateZan after success.
            mBlogRepository.topicZan(Session.getInstance().getAuthToken(), 10002, headLine.id, headLine.isAgreed.intValue() != 0)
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

    @Override
    public void likeNews(final int position, final HomeFeedModelV4 headLine, int clientId) {
        if (checkLogin()) {
            // An item without CommentInfo fails at once, before any request is made.
            if (headLine.getCommentInfo() == null) {
                mView.failZan();
                return;
            }
            // The client id comes from the caller here, whereas zan always passes 10002.
            mBlogRepository.topicZan(Session.getInstance().getAuthToken(), clientId, headLine.getItemId(), headLine.getCommentInfo().upvoted)
                    .subscribe(new NetSubscriber<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            CommentInfo commentInfo = headLine.getCommentInfo();
                            if (commentInfo == null) {
                                mView.failZan();
                                return;
                            }
                            // Toggles the counters: liked with 3 upvotes becomes unliked with 2, a
                            // count of 0 stays 0, and unliked with 3 becomes liked with 4.
                            if (commentInfo.upvoted) {
                                commentInfo.upvoted = false;
                                commentInfo.upvote = commentInfo.upvote > 0 ? commentInfo.upvote - 1 : 0;
                            } else {
                                commentInfo.upvoted = true;
                                commentInfo.upvote++;
                            }
                            //更新界面
                            mView.updateLike(position, headLine);
                        }

                        @Override
                        public void onFailure(NetError error) {
                            mView.failZan();
                        }
                    });
        }
    }

    @Override
    public void onHeadLineChangeByEvent(int position, int likeDiff, int commentDiff, MBlog headLine) {
        // Any non-zero likeDiff toggles once through updateZan, which marks the change as coming
        // from an event.
        if (Math.abs(likeDiff) > 0 && headLine != null) {
            updateZan(position, headLine, true);// 更新本地数据

        }
        if (commentDiff > 0 && headLine != null) {
            // Only positive comment deltas are added to replyCount; a zero or negative delta
            // leaves the item and the view unchanged.
            headLine.replyCount = headLine.replyCount.intValue() + commentDiff;
            mView.updateComment(position, headLine);//更新界面

        }

    }

    @Override
    public void checkWatchList() {
        mFollowingRepository.getFollowingList().subscribe(new NetSubscriber<List<WatchItemModel>>() {
            @Override
            public void onSuccess(List<WatchItemModel> followingListModels) {
                mView.checkWatchList(followingListModels);
            }

            @Override
            public void onFailure(NetError error) {
                // A failure passes null rather than an empty list, so the view has to handle null
                // here.
                mView.checkWatchList(null);
            }
        });
    }

    @Override
    public void onAuthorFollowChange(WatchItemModel item, int pos, HomeFeedWatchAdapter adapter) {
        mView.updateFollowForce(item, pos, adapter);
    }

    /**
     * Only isAgreed equal to 1 takes the unlike branch, and every other value becomes 1. For
     * example, 1 with 3 agrees becomes 0 with 2 and likeDiff -1, while 0 with 3 becomes 1 with 4
     * and +1. rawModel is read in both branches, and its CommentInfo is updated only when present.
     */
    void updateZan(int position, MBlog headLine, boolean byEvent) {
        int likeDiff = 0;
        if (1 == headLine.isAgreed.intValue()) {
            headLine.isAgreed = 0;
            likeDiff = headLine.agreeCount.intValue() > 0 ? -1 : 0;
            headLine.agreeCount = headLine.agreeCount.intValue() > 0 ? headLine.agreeCount.intValue() - 1 : 0;
            CommentInfo commentInfo = headLine.rawModel.getCommentInfo();
            if (commentInfo != null) {
                commentInfo.upvoted = false;
                commentInfo.upvote = commentInfo.upvote > 0 ? commentInfo.upvote - 1 : 0;
            }
        } else {
            headLine.isAgreed = 1;
            likeDiff = 1;
            headLine.agreeCount = headLine.agreeCount.intValue() + 1;

            CommentInfo commentInfo = headLine.rawModel.getCommentInfo();
            if (commentInfo != null) {
                commentInfo.upvoted = true;
                commentInfo.upvote++;
            }
        }
        mView.updateZan(position, likeDiff, headLine, byEvent);
    }
}
