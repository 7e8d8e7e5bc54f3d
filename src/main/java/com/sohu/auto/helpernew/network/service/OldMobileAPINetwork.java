/*
 * Provides one cached proxy for two GET calls on the mobile host: an app list read into AppInfo,
 * and a maintenance fee lookup by model id.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.entity.AppInfo;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 调用新轮子的服务器接口
 */
public class OldMobileAPINetwork {

    private static OldMobileAPIService instance;

    public static synchronized OldMobileAPIService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(OldMobileAPIService.class, "http://mobile.carhelper.example/",
                    new BaseErrorHandler());
        }
        return instance;
    }

    /**
     * 新轮子服务器接口调用
     */
    public interface OldMobileAPIService {

        /**
         * 获取应用列表
         */
        @GET("/admin/recommendArticle/freebackRecommendArticles.at")
        void getApps(@Query("cid") String cid,
                     @Query("platform") String platform,
                     @Query("productCatalog") String productCatalog,
                     Callback<AppInfo> cb);

        /**
         * Callback<Response> hands back the raw Retrofit Response without conversion, so the
         * caller reads and parses the body itself.
         */
        @GET("/mobile/carstorenew_carMaintain.at")
        void getMaintainFee(@Query("modelId") String modelId,
                            Callback<Response> cb);

    }

}
