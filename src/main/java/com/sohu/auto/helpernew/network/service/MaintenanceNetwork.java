/*
 * Wraps the maintenance dealer endpoints behind one lazily created proxy guarded by the class
 * lock. The city status check is declared twice on the same path, once with a callback and once as
 * an RxJava Observable, and its map reply is read by keys such as MAP_KEY_ACTIVE. Dealer listings
 * come in two forms with identical query parameters. Feedback is posted as a form field.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.entity.FeedBack;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * “保养”模块网络请求封装类
 */
public class MaintenanceNetwork {
    public static final String MAP_KEY_ACTIVE = "active";

    private static MaintenanceDealerService instance;

    public static synchronized MaintenanceDealerService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(MaintenanceDealerService.class, "http://violations.carhelper.example/",
                    new BaseErrorHandler());
        }
        return instance;
    }

    /**
     * “保养”模块网络请求接口声明
     */
    public interface MaintenanceDealerService {
        @GET("/apphome/maintenance_city_status")
        void getMaintenanceStatus(
                @Query("citycode") String cityCode,
                Callback<Map<String, Boolean>> cb);

        /**
         * Same request as the callback overload; Retrofit tells the two apart by return type, and
         * this one runs only when subscribed.
         */
        @GET("/apphome/maintenance_city_status")
        Observable<Map<String, Boolean>> getMaintenanceStatus(
                @Query("citycode") String cityCode);

        /**
         * Every filter is a boxed type, and a null query value is dropped from the URL, so any
         * filter, the location or the paging can be omitted by passing null. For example, start 20
         * with count 10 sends start=20&count=10.
         */
        @GET("/maintenances")
        void getMaintenances(
                @Query("citycode") String cityCode,
                @Query("category") String category,
                @Query("spec_id") Integer specID,
                @Query("sort") String sort,
                @Query("asc") String asc,
                @Query("mars_lat") Double latitude,
                @Query("mars_long") Double longitude,
                @Query("start") Integer start,
                @Query("count") Integer count,
                Callback<Map<String, List<MaintenanceDealer>>> cb);

        /**
         * Takes exactly the same parameters as getMaintenances; only the path and reply type
         * differ, so a new filter belongs in both.
         */
        @GET("/maintenances_wrap")
        void getMaintenancesWrap(
                @Query("citycode") String cityCode,
                @Query("category") String category,
                @Query("spec_id") Integer specID,
                @Query("sort") String sort,
                @Query("asc") String asc,
                @Query("mars_lat") Double latitude,
                @Query("mars_long") Double longitude,
                @Query("start") Integer start,
                @Query("count") Integer count,
                Callback<MaintenanceDealerWrap> cb);

        /**
         * Form-encoded: the detail text is sent as a URL-encoded field, not as JSON.
         */
        @FormUrlEncoded
        @POST("/maintenances/feedbacks")
        void feedBacks(
                @Field("detail") String detail,
                Callback<FeedBack> cb);
    }

}
