/*
 * Builds a Retrofit service once, lazily, for feed and hot-topic requests. InstanceHolder is
 * loaded only when getInstance first runs, so class initialization creates the service a single
 * time and later calls reuse it. Each call returns an RxJava Observable of a Retrofit Response,
 * which keeps the HTTP status visible. The request is sent only when the Observable is subscribed.
 */
package com.sohu.auto.news.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.find.FindModel;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public class FindApi {

    /**
     * Triggers loading of InstanceHolder on first use, which calls ServiceFactory with the shared
     * endpoint.
     */
    public static Api getInstance() {
        return FindApi.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static Api INSTANCE =
                ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    /**
     * getFindTopics takes maxRank and minRank as boxed Integer, so a caller may pass null.
     * Retrofit then leaves that parameter out of the query.
     */
    public interface Api {

        /**
         * The token travels in the X-SA-AUTH header, while cursor, pull direction and page go in
         * the query; a null cursor or direction is omitted from the URL.
         */
        @GET("feeds/v4/violation")
        Observable<Response<FindModel>> getFindFeeds(@Header("X-SA-AUTH") String token,
                                                     @Query("cursor") String cursor,
                                                     @Query("pull_direction") String pullDirection,
                                                     @Query("page") int page);


        /**
         * 获取最新热门话题
         *
         * @param size    话题个数
         * @param maxRank 获取话题时的最大排名
         * @param minRank 获取话题时的最小排名
         */
        @GET("topic/apiV2/topics")
        Observable<Response<List<HotTopicModel>>> getFindTopics(@Query("size") int size,
                                                                @Query("maxRank") Integer maxRank,
                                                                @Query("minRank") Integer minRank);
    }
}
