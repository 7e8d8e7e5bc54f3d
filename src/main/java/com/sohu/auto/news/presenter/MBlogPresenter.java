/*
 * Abstract presenter that follows a user id, unfollows it and checks whether it is followed, on
 * behalf of a list view. Each result goes back to the view with the item position, so the view can
 * update that row. Each request subscribes on the IO scheduler and delivers on the Android main
 * thread. An HTTP 204 reply counts as success. Successful follow and unfollow calls also post a
 * ConfirmEnableEvent on the default EventBus.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.news.contract.MBlogContract;
import com.sohu.auto.news.event.ConfirmEnableEvent;
import com.sohu.auto.news.repository.FollowingRepository;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MBlog Presenter 基类<br/>
 * 只负责关注，取关，检测关注
 */

public abstract class MBlogPresenter<T> implements MBlogContract.Presenter<T> {

    private FollowingRepository mFollowingRepository;
    /**
     * The view receives every result; it is set once in the constructor and never replaced.
     */
    private MBlogContract.View mView;

    public MBlogPresenter(MBlogContract.View view, FollowingRepository followingRepository) {
        mView = view;
        mFollowingRepository = followingRepository;
    }

    /**
     * Follows userId and reports to mView.following(position, success, false). Any non-204 reply
     * or error reports success as false.
     */
    @Override
    public void following(final int position, String userId) {
        // Login here is checked through CommonUtils.checkLogin(), while the other two requests
        // read Session directly. When this check fails, nothing is sent and the view gets no
        // callback.
        if (CommonUtils.checkLogin()) {
            mFollowingRepository.following(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Response<Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.following(position, false, false);
                        }

                        @Override
                        public void onNext(Response<Object> response) {
                            // The request succeeds only on 204; a 200 or any other code, even one
                            // without an error, is reported as a failure.
                            if (response.code() == 204) {
                                // The event argument is 0 for a follow and 1 for an unfollow in
                                // disFollowing, so a subscriber can tell the two apart.
                                EventBus.getDefault().post(new ConfirmEnableEvent(0));
                                mView.following(position, true, false);
                            } else {
                                mView.following(position, false, false);
                            }
                        }
                    });
        }
    }

    @Override
    public void disFollowing(final int position, final String userId) {
        // Logged-out users get no request and no view callback.
        if (Session.getInstance().isLogin()) {
            mFollowingRepository.disFollowing(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Response<Object>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.disFollowing(position, false, false);
                        }

                        @Override
                        public void onNext(Response<Object> response) {
                            if (response.code() == 204) {
                                // Posted before the view is told, so EventBus subscribers run on
                                // the main thread ahead of this view's own update.
                                EventBus.getDefault().post(new ConfirmEnableEvent(1));
                                mView.disFollowing(position, true, false);
                            } else {
                                mView.disFollowing(position, false, false);
                            }
                        }
                    });
        }
    }

    /**
     * Asks the server whether userId is followed and reports the answer for the row at position.
     */
    @Override
    public void checkFollowing(final int position, String userId) {
        if (Session.getInstance().isLogin()) {
            mFollowingRepository.checkWatch(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Response<Object>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.checkFollowing(position, false);
                        }

                        @Override
                        public void onNext(Response<Object> response) {
                            // Only 204 (followed) and 404 (not followed) reach the view; any other
                            // code, such as 500, leaves the row unchanged.
                            int code = response.code();
                            if (code == 204) {
                                mView.checkFollowing(position, true);
                            } else if (code == 404) {
                                mView.checkFollowing(position, false);
                            }
                        }
                    });
        }
    }

    /**
     * Applies a follow change that happened elsewhere without a network call. The third view
     * argument is true only on this path and false after the requests above. For example, preState
     * true (previously followed) leads to disFollowing(position, true, true).
     */
    @Override
    public void onFollowChangeByEvent(int position, T MBlog, boolean preState) {
        if (preState) {
            mView.disFollowing(position, true, true);
        } else {
            mView.following(position, true, true);
        }
    }

    /**
     * Nothing needs loading at start; every request is driven by explicit calls.
     */
    @Override
    public void start() {

    }
}
