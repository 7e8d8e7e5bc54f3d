/*
 * Retrofit service for the unread-message count and for paged interactive and system message
 * lists, on DebugConfig.INDEX_AD_ENDPOINT with the token in X-SA-AUTH; getInstance returns one
 * lazily built proxy.
 */
package com.sohu.auto.me.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.me.entity.InteractiveMessageModel;
import com.sohu.auto.me.entity.SystemMessageModel;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public class MessageAPI {
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface Api {
        @GET("messages/unread/count")
        Observable<Response<Integer>> getNewMessagesCount(@Header("X-SA-AUTH") String accessToken,
                                                          @Query("requestType") int type);
        @GET("messages/inter")
        Observable<Response<List<InteractiveMessageModel>>> loadInteractiveMessage(@Header("X-SA-AUTH") String accessToken, @Query("limit") int limit, @Query("lastId") Long lastId);

        @GET("messages/system")
        Observable<Response<List<SystemMessageModel>>> loadSystemMessage(@Header("X-SA-AUTH") String accessToken, @Query("limit") int limit, @Query("lastId") Long lastId);
    }

    /**
     * Built on the first getInstance call.
     */
    private static class InstanceHolder {
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }
}
