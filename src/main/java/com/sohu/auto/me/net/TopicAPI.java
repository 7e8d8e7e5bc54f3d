/*
 * Retrofit service for a user's topics, message counter and profile on DebugConfig.QUAN_BACKEND, a
 * different base URL from the other APIs here. Unlike them it sends the token in an access-token
 * header rather than X-SA-AUTH, and getInstance returns one lazily created proxy.
 */
package com.sohu.auto.me.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.me.entity.QuanInfo;
import com.sohu.auto.me.entity.myDynamic.DynamicResponse;
import com.sohu.auto.me.entity.myDynamic.MessageCount;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 车圈用户的相关接口
 */
public class TopicAPI {
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * topicId is a String query value, and isTime4MS, a primitive boolean, is always sent.
     * getUserInfo substitutes the int userId into the path, so 42 requests users/42.
     */
    public interface Api {
        /**
         * 获取用户发布的所有话题Topic
         *
         * @param token AccessToken
         * @param topicId 话题ID
         * @param isTime4MS 是否按照时间戳查询
         * @return 查询结果封装
         */
        @GET("users/topics")
        Observable<Response<DynamicResponse>> getMyDynamic(
                @Header( "access-token" ) String token,
                @Query("topicId") String topicId,
                @Query("isTime4MS") boolean isTime4MS
        );

        @GET("users/messages/counter")
        Observable<Response<MessageCount>> getMessageCount(@Header( "access-token" ) String accessToken );

        /**
         * 车圈中获取用户信息
         */
        @GET("users/{userId}")
        Observable<Response<QuanInfo>> getUserInfo(@Path("userId") int userId,
                                                   @Header("access-token") String accessToken);
    }

    private static class InstanceHolder {
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.QUAN_BACKEND, Api.class);
    }
}
