/*
 * Defines the home-screen HTTP calls and returns one cached Retrofit proxy for them. Every call is
 * asynchronous and answers through a Callback. The article, promotion and banner endpoints return
 * their lists wrapped in a string-keyed map, and UpdateResponse carries the fields of the
 * update-check reply.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.entity.Article;
import com.sohu.auto.helpernew.entity.Banner;
import com.sohu.auto.helpernew.entity.Promotion;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helpernew.entity.Weather;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * “首页”模块网络请求封装类
 */
public class AppHomeNetWork {

    private static AppHomeService instance;

    /**
     * Because the method is synchronized, the null check and the creation happen as one step, so
     * concurrent first calls still produce a single proxy.
     */
    public static synchronized AppHomeService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(AppHomeService.class, "https://violations.carhelper.example/",
                    new BaseErrorHandler());
        }
        return instance;
    }

    /**
     * “首页”模块网络请求接口声明
     */
    public interface AppHomeService {
        @GET("/apps/update")
        void checkUpdate(
                @Query("name") String name,
                @Query("channel") String channel,
                @Query("platform") String platform,
                Callback<UpdateResponse> cb);

        /**
         * start and count page the list and are sent as they are, for example start=20&count=10. A
         * null Integer leaves that query parameter out of the URL.
         */
        @GET("/articles")
        void getArticles(
                @Query("citycode") String cityCode,
                @Query("start") Integer start,
                @Query("count") Integer count,
                Callback<Map<String, List<Article>>> cb);

        @GET("/promotions")
        void getPromotions(
                @Query("citycode") String cityCode,
                @Query("start") Integer start,
                @Query("count") Integer count,
                Callback<Map<String, List<Promotion>>> cb);

        /**
         * The id is substituted into the path, so it must not be null; Retrofit rejects a null
         * path value.
         */
        @GET("/promotions/{promotion_id}")
        void getPromotion(
                @Path("promotion_id") Integer id,
                Callback<Promotion> cb);

        @GET("/apphome/banners")
        void getBanners(
                @Query("citycode") String cityCode,
                Callback<Map<String, List<Banner>>> cb);

        /**
         * This endpoint spells the parameter cityCode, while the others here use citycode, and the
         * name is sent exactly as written.
         */
        @GET("/apphome/weather")
        void getTodayWeather(
                @Query("cityCode") String citycode,
                Callback<Weather> cb);

        @GET("/apphome/restrictions")
        void getRestrictions(
                @Query("citycode") String citycode, @Query("days") Integer days, @Query("date") String date,
                Callback<RestrictionResult> cb);
    }

    /**
     * Field names such as release_note and version_code must match the reply's JSON keys, since no
     * SerializedName renames them.
     */
    public class UpdateResponse {
        public String version;
        public String url;
        public String release_note;
        public Integer version_code;

    }


}
