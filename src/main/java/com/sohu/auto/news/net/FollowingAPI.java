/*
 * Exposes a Retrofit service, built once and lazily, for following media. Follow, unfollow and
 * check share one path with the media id filled in and differ only by HTTP method. Two list calls
 * return WatchItemModel lists. Every call sends the user token in X-SA-AUTH and returns an
 * Observable of Response, so subscribers still see the HTTP status. The first getInstance call
 * loads InstanceHolder and builds the service.
 */
package com.sohu.auto.news.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.news.entity.WatchItemModel;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public class FollowingAPI {

    public static Api getInstance() {
        return FollowingAPI.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Uses the same endpoint constant as FindApi, so both services point at one base URL.
         */
        static Api INSTANCE =
                ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    /**
     * The three single-media calls return Response of Object, so Gson parses any body into generic
     * maps, lists or primitives. The String mediaId is URL-encoded into the path, so convert a
     * numeric id to text first.
     */
    public interface Api {

        /**
         * 媒体，关注取消接口
         */
        @DELETE("friendships/v2/following/{mediaId}")
        Observable<Response<Object>> disFollowing(@Header("X-SA-AUTH") String token,
                                                  @Path("mediaId") String mediaId);

        /**
         * 媒体，关注接口
         */
        @POST("friendships/v2/following/{mediaId}")
        Observable<Response<Object>> following(@Header("X-SA-AUTH") String token,
                                               @Path("mediaId") String mediaId);

        /**
         * 媒体，关注查询
         */
        @GET("friendships/v2/following/{mediaId}")
        Observable<Response<Object>> checkWatch(@Header("X-SA-AUTH") String token,
                                                @Path("mediaId") String mediaId);

        /**
         * 媒体，获取我关注的媒体列表
         */
        @GET("friendships/v2/following")
        Observable<Response<List<WatchItemModel>>> getFollowingList(@Header("X-SA-AUTH") String token);

        /**
         * 获取热门用户
         */
        @GET("friendships/recommend/media")
        Observable<Response<List<WatchItemModel>>> getRecommendAuthorList(@Header("X-SA-AUTH") String token);
    }
}
