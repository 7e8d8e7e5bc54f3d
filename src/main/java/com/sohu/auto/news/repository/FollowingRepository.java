/*
 * Wraps the FollowingAPI endpoints as Rx Observables that carry the session's auth token and
 * defaultRxConfig(). Callers such as VideoDetailPresenter read the result of checkWatch, following
 * and disFollowing from the HTTP status code (204) rather than from the Object body.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.net.FollowingAPI;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

public class FollowingRepository extends BaseRepository {

    public FollowingRepository(RxLifecycleBinder lifecycle) {
        super(lifecycle);
    }

    /**
     * Returns a new repository on each call, using the activity as its lifecycle binder.
     */
    public static FollowingRepository getInstance(BaseActivity activity) {
        return new FollowingRepository(activity);
    }

    public Observable<Response<List<WatchItemModel>>> getFollowingList() {
        return FollowingAPI.getInstance().getFollowingList(Session.getInstance().getAuthToken())
                .compose(defaultRxConfig());
    }

    /**
     * 检查是否有关注
     */
    public Observable<Response<Object>> checkWatch(String id) {
        // The id is the string form of a media id in VideoDetailPresenter.
        return FollowingAPI.getInstance().checkWatch(Session.getInstance().getAuthToken(), id).compose(defaultRxConfig());
    }

    /**
     * 关注
     */
    public Observable<Response<Object>> following(String id) {
        // Uses the same id format as checkWatch; the presenter updates the view only on a 204
        // response.
        return FollowingAPI.getInstance().following(Session.getInstance().getAuthToken(), id).compose(defaultRxConfig());
    }

    /**
     * 取消关注
     */
    public Observable<Response<Object>> disFollowing(String id) {
        // Mirrors following(): the same id format and the same 204 check in the presenter.
        return FollowingAPI.getInstance().disFollowing(Session.getInstance().getAuthToken(), id).compose(defaultRxConfig());
    }

    /**
     * 获取推荐关注列表
     */
    public Observable<Response<List<WatchItemModel>>> getRecommendAuthor() {
        return FollowingAPI.getInstance().getRecommendAuthorList(Session.getInstance().getAuthToken()).compose(defaultRxConfig());
    }
}
