/*
 * Retrofit definition that fetches the current interstitial cards, sending app and platform as
 * query parameters and returning an RxJava Observable of the raw response with a list body.
 */
package com.sohu.auto.base.InterstitialAd;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class InterstitialApi {

    public interface Api {
        @GET("config/cards/current")
        Observable<Response<List<Interstitial>>> getInterstitial(@Query("app") int app,
                                                                 @Query("platform") int platform);
    }

    public static Api getInstance() {
        // Each call asks ServiceFactory for a service bound to DebugConfig.INDEX_AD_ENDPOINT.
        return ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }
}
