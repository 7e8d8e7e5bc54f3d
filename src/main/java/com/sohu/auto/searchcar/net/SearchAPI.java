/*
 * Declares the search-suggestion service. getInstance returns one lazily built Retrofit proxy for
 * DebugConfig.SEARCH_ENDPOINT, and its methods fetch keyword associations and hot words as
 * Observables of retrofit2 Response.
 */
package com.sohu.auto.searchcar.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.searchcar.entity.AssociateVo;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class SearchAPI {
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Built once, when the first getInstance call loads InstanceHolder; JVM class
         * initialization keeps it a single instance across threads.
         */
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.SEARCH_ENDPOINT, Api.class);
    }

    /**
     * Both calls are HTTP GETs sent on subscription; a null keyword or sequence is left out of the
     * query string.
     */
    public interface Api {
        /**
         * 获取联想关键字
         *
         * @param keyword  关键字
         * @param sequence 请求序号
         * @return 联想词
         */
        @GET("associate/")
        Observable<Response<AssociateVo>> getAssociates(
                @Query("keyword") String keyword,
                @Query("sequence") String sequence
        );

        /**
         * 获取搜索热词
         *
         * @return 热词列表
         */
        @GET("hotwords/")
        Observable<Response<List<String>>> getHotWords();
    }
}
