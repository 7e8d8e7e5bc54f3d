/*
 * Follows and unfollows users listed in an adapter, checks whether the user follows them, and
 * forwards taps to the user detail page. Each repository call returns a Retrofit Response stream
 * that runs on an IO thread, with results delivered on the Android main thread. The HTTP status
 * decides the result, and 204 means success. Errors and other statuses report false to the view,
 * except in checkFollowing, where only 204, 404 and errors produce a callback.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.news.contract.FollowingContract;
import com.sohu.auto.news.repository.FollowingRepository;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowingAdapterPresenter implements FollowingContract.AdapterContract.IPresenter {

    private FollowingRepository mFollowingRepository;
    private FollowingContract.AdapterContract.IView mView;

    public FollowingAdapterPresenter(FollowingRepository repository, FollowingContract.AdapterContract.IView view) {
        mFollowingRepository = repository;
        mView = view;
    }

    //关注
    @Override
    public void following(String userId) {
        // CommonUtils.checkLogin decides whether the request is sent; when it returns false, the
        // view only has its watch button re-enabled.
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
                            mView.following(false);
                        }

                        @Override
                        public void onNext(Response<Object> objectResponse) {
                            // Only 204 counts as followed; any other status, such as 200 or 404,
                            // reports false.
                            if (objectResponse.code() == 204) {
                                mView.following(true);
                            } else {
                                mView.following(false);
                            }
                        }
                    });
        } else {
            mView.setWatchViewEnable();
        }
    }

    //取消关注
    @Override
    public void disFollowing(String userId) {
        // Unlike following, no login check comes before this request.
        mFollowingRepository.disFollowing(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.disFollowing(false);
                    }

                    @Override
                    public void onNext(Response<Object> objectResponse) {
                        if (objectResponse.code() == 204) {
                            mView.disFollowing(true);
                        } else {
                            mView.disFollowing(false);
                        }
                    }
                });
    }

    //查询是否关注
    @Override
    public void checkFollowing(String userId) {
        // Logged-out users get no callback at all.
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
                            mView.checkFollowing(false);
                        }

                        @Override
                        public void onNext(Response<Object> objectResponse) {
                            int code = objectResponse.code();
                            // 204 means following and 404 means not following; any other status
                            // leaves the view untouched, and an error reports false.
                            if (code == 204) {
                                mView.checkFollowing(true);
                            } else if (code == 404) {
                                mView.checkFollowing(false);
                            }
                        }
                    });
        }
    }

    //      跳转到用户的详情页面
    @Override
    public void toUserDetail(Long userId) {
        // Passes the id straight to the view.
        mView.toUserDetail(userId);
    }
}
