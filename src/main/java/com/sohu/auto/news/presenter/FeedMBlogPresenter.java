/*
 * Handles likes and deletion for a single feed item. zan checks login, sends the topicZan request
 * and toggles the like locally at once, then toggles it again if the request fails.
 * setCurrentPosition records which item this presenter serves. onDeleteMBlogEvent compares the id
 * in each HeadLineDeletedEvent with that item's id and tells the view to remove the item on a
 * match.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.news.contract.FeedMBlogContract;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.event.HeadLineDeletedEvent;
import com.sohu.auto.news.repository.MBlogRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for one feed item. It registers on EventBus in the constructor; its view calls
 * unregisterBus when the item is done with it (the bus holds the presenter until then).
 */
public class FeedMBlogPresenter implements FeedMBlogContract.IPresenter {

    private FeedMBlogContract.IView mView;
    private HomeFeedModelV4 mHeadLine;
    private MBlogRepository mRepository;
    private int mCurrentPosition;

    public FeedMBlogPresenter(FeedMBlogContract.IView view, MBlogRepository repository) {
        mView = view;
        mView.setPresenter(this);
        mRepository = repository;
        registerBus();
    }


    @Override
    public void start() {
    }

    @Override
    public void zan(final int position, final HomeFeedModelV4 headLine) {
        if (checkIsLogin()) {
            // The request carries the upvoted value from before the local toggle below.
            mRepository.topicZan(Session.getInstance().getAuthToken(), 10002, headLine.getItemId(), headLine.getCommentInfo().upvoted).subscribe(new NetSubscriber<Void>() {
                @Override
                public void onSuccess(Void response) {
                }

                @Override
                public void onFailure(NetError error) {
                    // A failure calls updateZan a second time, which toggles the flag back to its
                    // state before the tap.
                    updateZan(position, headLine);
                    mView.failZan();
                }
            });
            // Optimistic update: the item changes as soon as the request is made, not when it
            // returns.
            updateZan(position, headLine);
        }
    }

    private boolean checkIsLogin() {
        if (!Session.getInstance().isLogin()) {
            mView.toLogin();
            return false;
        }
        return true;
    }

    void updateZan(int position, HomeFeedModelV4 headLine) {
        if (headLine.getCommentInfo().upvoted) {
            headLine.getCommentInfo().upvoted = false;
            // Unliking never takes the count below zero: 0 stays 0 and 5 becomes 4.
            headLine.getCommentInfo().upvote = headLine.getCommentInfo().upvote > 0 ? headLine.getCommentInfo().upvote - 1 : 0;
        } else {
            headLine.getCommentInfo().upvoted = true;
            headLine.getCommentInfo().upvote = headLine.getCommentInfo().upvote + 1;
        }
        mView.updateZan(position, headLine);
    }

    /**
     * Delivered on the main thread, so the view can be changed directly; the event's id is
     * compared with the item set by setCurrentPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMBlogEvent(HeadLineDeletedEvent event) {
        if (event.mBlogId == mHeadLine.getItemId()) {
            mView.delete();
        }
    }

    @Override
    public void setCurrentPosition(int position, HomeFeedModelV4 headLine) {
        mCurrentPosition = position;
        mHeadLine = headLine;
    }

    public void registerBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }
}
