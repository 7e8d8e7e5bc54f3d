/*
 * Exposes the find feed and hot-topic endpoints of FindApi as Rx Observables, each using
 * BaseRepository.defaultRxConfig() with the lifecycle given to the constructor.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.find.FindModel;
import com.sohu.auto.news.net.FindApi;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

public class FindNewsRepository extends BaseRepository {

    public FindNewsRepository(RxLifecycleBinder lifecycle) {
        super(lifecycle);
    }

    /**
     * Sends the session auth token along with the cursor, pull direction and page.
     */
    public Observable<Response<FindModel>> getFindFeedObservable(String cursor, String pullDirector, int page) {
        return FindApi.getInstance()
                .getFindFeeds(Session.getInstance().getAuthToken(), cursor, pullDirector, page)
                .compose(defaultRxConfig());
    }

    /**
     * Sends no auth token. maxRank and minRank are boxed, so a caller may pass null for either
     * bound.
     */
    public Observable<Response<List<HotTopicModel>>> getTopicsObservable(int size, Integer maxRank, Integer minRank) {
        return FindApi.getInstance()
                .getFindTopics(size, maxRank, minRank)
                .compose(defaultRxConfig());
    }
}
