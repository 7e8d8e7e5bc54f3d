/*
 * Holds a lazily created Retrofit service whose one call fetches the violation condition list as
 * an RxJava observable of the raw response.
 */
package com.sohu.auto.base.localstorage;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.net.ServiceFactory;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public class LocalStorageApi {

    private LocalStorageApi() {

    }

    public interface Api {
        @GET("violation/conditions")
        Observable<Response<List<ProvinceCondition>>> getConditions();
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through the holder class, so class loading yields
         * one shared service without explicit locking.
         */
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
