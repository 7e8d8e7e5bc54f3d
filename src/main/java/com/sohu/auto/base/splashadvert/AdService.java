/*
 * Declares the Retrofit call that returns the current splash ad list for an app and platform code,
 * as a shared lazily created client.
 */
package com.sohu.auto.base.splashadvert;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class AdService {
    public static Api getApi() {
        return InstanceHolder.INSTANCE;
    }

    public interface Api {
        @GET("ads/splashes/current")
        Observable<Response<List<AdInfo>>> getAd(@Query("app") int app, @Query("platform") int platform);
    }

    private static class InstanceHolder {
        /**
         * Built on the first getApi call, against the configured ad endpoint.
         */
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class, 2);
    }
}
