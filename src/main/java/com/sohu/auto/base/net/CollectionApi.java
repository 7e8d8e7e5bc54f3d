/*
 * Declares a Retrofit call that POSTs a StatisticsModel as JSON, with the auth token in the
 * X-SA-AUTH header. It hands out one shared service for it, built the first time it is needed.
 */
package com.sohu.auto.base.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.entity.StatisticsModel;
import com.sohu.auto.base.entity.StatisticsPostResult;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 统计数据上传相关api
 */

public class CollectionApi {

    /**
     * Api
     */
    public interface Api {

        /**
         * 上传统计数据
         * @return StatisticsPostResult
         */
        @Headers("Content-Type:application/json")
        @POST("upload")
        Observable<Response<StatisticsPostResult>> uploadCollection(@Header("X-SA-AUTH") String authToken,
                                                                    @Body StatisticsModel statisticsModel);

    }

    /**
     * 统计数据上传的API单例
     */
    static class CollectionHolder {
        /**
         * The holder class is initialized on its first access, which the JVM does once and
         * thread-safely, so the service is built against the DebugConfig.COLLECTION base URL only
         * then.
         */
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.COLLECTION, Api.class);
    }

    public static Api getInstance() {
        return CollectionHolder.INSTANCE;
    }
}
