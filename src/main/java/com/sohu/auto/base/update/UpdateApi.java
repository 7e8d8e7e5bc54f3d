/*
 * Builds one Retrofit service for the upgrade-config endpoint, lazily. The holder class delays
 * creation until getInstance is first called, and JVM class initialization runs that creation
 * once.
 */
package com.sohu.auto.base.update;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public class UpdateApi {
    public interface Api {
        @GET("config/upgrade")
        Observable<Response<UpdateInfo>> checkUpdate();
    }

    private static class InstanceHolder {
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
