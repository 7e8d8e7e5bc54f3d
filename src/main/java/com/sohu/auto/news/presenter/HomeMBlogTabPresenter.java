/*
 * Serves the home tab's blog timeline and its likes. The first load, pull-to-refresh and load-more
 * all call getTimeLine with the session auth token and differ only in which time cursor they pass
 * and which view callback gets the result; an empty page also triggers noData. Likes go through
 * zan, which sends the request and then flips the local like state and count in updateZan.
 * onHeadLineChangeByEvent applies like and comment changes reported from elsewhere to the same
 * objects. Follow handling comes from MBlogPresenter, which receives followingRepo.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.MBlogRepository;

import java.util.List;

/**
 * 微博动态presenter
 */
public class HomeMBlogTabPresenter extends MBlogPresenter<MBlog> implements HomeContact.MBlogFeedsPresenter {

    /**
     * Held here with the feed-specific view type so feed callbacks such as showFeeds and noData
     * can be called without casting.
     */
    private HomeContact.MBlogFeedsView mView;
    private MBlogRepository mBlogRepository;

    public HomeMBlogTabPresenter(MBlogRepository mblogRepository, FollowingRepository followingRepo, HomeContact
            .MBlogFeedsView view) {
        super(view, followingRepo);
        this.mBlogRepository = mblogRepository;
        this.mView = view;
    }

    @Override
    public void start() {
        // Starting the tab means loading the first page with no cursor.
        loadMBlogFeeds();
    }

    //获取动态推荐
    @Override
    public void loadMBlogFeeds() {
        // Both cursors null requests the first page. Across the three loaders the second argument
        // carries maxHotTime (load more) and the third carries minHotTime (refresh).
        mBlogRepository.getTimeLine(Session.getInstance().getAuthToken(), null, null).subscribe(new
                                                                                                        NetSubscriber<List<MBlog>>() {
                                                                                                            @Override
                                                                                                            public void
                                                                                                            onSuccess(List<MBlog>
                                                                                                                              mBlogList) {
                                                                                                                // The list is shown before the empty check, so an
                                                                                                                // empty page reaches showFeeds and then noData. The
                                                                                                                // size call needs a non-null list on success.
                                                                                                                mView
                                                                                                                        .showFeeds
                                                                                                                                (mBlogList);
                                                                                                                if (mBlogList.size()
                                                                                                                        <= 0)
                                                                                                                    mView
                                                                                                                            .noData();
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void
                                                                                                            onFailure(NetError error) {
                                                                                                                // Only the error's message string is passed on, not
                                                                                                                // the NetError itself.
                                                                                                                mView
                                                                                                                        .getFeedError(error.message);
                                                                                                            }
                                                                                                        });
    }

    //下拉刷新
    @Override
    public void refresh(Long minHotTime) {
        // Refresh sends only minHotTime, in the third position, and leaves the max cursor null.
        mBlogRepository.getTimeLine(Session.getInstance().getAuthToken(), null, minHotTime).subscribe(new
                                                                                                              NetSubscriber<List<MBlog>>() {
                                                                                                                  @Override
                                                                                                                  public void
                                                                                                                  onSuccess
                                                                                                                          (List<MBlog>
                                                                                                                                   mBlogList) {
                                                                                                                      // Results go to refreshFeeds rather than showFeeds;
                                                                                                                      // an empty refresh also triggers noData.
                                                                                                                      mView
                                                                                                                              .refreshFeeds
                                                                                                                                      (mBlogList);
                                                                                                                      if (mBlogList
                                                                                                                              .size()
                                                                                                                              <= 0)
                                                                                                                          mView
                                                                                                                                  .noData();
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void
                                                                                                                  onFailure
                                                                                                                          (NetError
                                                                                                                                   error) {
                                                                                                                      // Refresh failures use their own view callback,
                                                                                                                      // separate from first-load and load-more errors.
                                                                                                                      mView
                                                                                                                              .pullRefreshError
                                                                                                                                      (error.message);
                                                                                                                  }
                                                                                                              });


    }

    //上拉加载更多
    @Override
    public void loadMoreHeadLine(Long maxHotTime) {
        // Load-more sends only maxHotTime, in the second position, and leaves the min cursor null.
        mBlogRepository.getTimeLine(Session.getInstance().getAuthToken(), maxHotTime, null).subscribe(new
                                                                                                              NetSubscriber<List<MBlog>>() {
                                                                                                                  @Override
                                                                                                                  public void
                                                                                                                  onSuccess
                                                                                                                          (List<MBlog>
                                                                                                                                   mBlogList) {
                                                                                                                      // An empty page here is shown through loadFeeds and
                                                                                                                      // then noData, so the view must tolerate an empty
                                                                                                                      // list.
                                                                                                                      mView
                                                                                                                              .loadFeeds
                                                                                                                                      (mBlogList);
                                                                                                                      if (mBlogList
                                                                                                                              .size()
                                                                                                                              <= 0)
                                                                                                                          mView
                                                                                                                                  .noData();
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void
                                                                                                                  onFailure
                                                                                                                          (NetError
                                                                                                                                   error) {
                                                                                                                      // Load-more failures pass only the message string to
                                                                                                                      // loadMoreError.
                                                                                                                      mView
                                                                                                                              .loadMoreError
                                                                                                                                      (error.message);
                                                                                                                  }
                                                                                                              });
    }

    @Override
    public void zan(final int position, final MBlog headLine) {
        // Nothing is sent unless checkLogin passes. The last argument tells the repository whether
        // the post is currently liked (isAgreed not 0), and 10002 is the same type code
        // HeadLinePresenter gives its base class.
        if (CommonUtils.checkLogin()) {
            mBlogRepository.topicZan(Session.getInstance().getAuthToken(), 10002, headLine.id, headLine
                    .isAgreed != 0).subscribe(new NetSubscriber<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Local state is flipped only after the server accepts the request, and
                    // byEvent false marks it as the user's own tap.
                    updateZan(position, headLine, false);
                }

                @Override
                public void onFailure(NetError error) {
                    // On failure the post's like state and count are left as they were.
                    mView.failZan();
                }
            });
        }
    }

    /**
     * Toggles the like on the given post object in place. Only isAgreed equal to 1 counts as
     * liked; any other value becomes 1. For example a liked post with count 5 becomes unliked with
     * count 4 and diff -1, while an unliked post with count 5 becomes liked with count 6 and diff
     * +1.
     */
    void updateZan(int position, MBlog headLine, boolean byEvent) {
        final int likeCountDiff;
        if (1 == headLine.isAgreed) {
            headLine.isAgreed = 0;
            // The count never goes below zero: a liked post with count 0 stays at 0, and the diff
            // is 0 so the view is not told a change that did not happen.
            likeCountDiff = headLine.agreeCount > 0 ? -1 : 0;
            headLine.agreeCount = headLine.agreeCount > 0 ? headLine.agreeCount - 1 : 0;
        } else {
            headLine.isAgreed = 1;
            likeCountDiff = 1;
            headLine.agreeCount = headLine.agreeCount + 1;
        }

        // The view gets the position, the actual count change, the mutated post and whether the
        // change came from an event.
        mView.updateZan(position, likeCountDiff, headLine, byEvent);
    }

    @Override
    public void onHeadLineChangeByEvent(int position, int likeCountDiff, int commentCountDiff,
                                        MBlog feed) {
        // The sign and size of likeCountDiff are not used: any nonzero value toggles the like
        // state once through updateZan. A null feed is ignored.
        if (Math.abs(likeCountDiff) > 0 && feed != null) {
            updateZan(position, feed, true);
        }
        // Only positive comment changes are applied; for example replyCount 3 with a diff of 2
        // becomes 5, while zero or negative diffs leave it unchanged.
        if (commentCountDiff > 0 && feed != null) {
            feed.replyCount = feed.replyCount + commentCountDiff;
            mView.updateComment(position, feed);
        }

    }

}
