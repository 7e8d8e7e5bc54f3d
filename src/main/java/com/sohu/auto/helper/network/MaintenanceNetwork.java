/*
 * Keeps one lazily created service for maintenance dealers. It lists dealers for a city with a
 * category, spec, sort order, position and a start/count page window, either as a map of lists or
 * as a wrapper object. It can also report a city's maintenance status and post feedback. The same
 * error handler and host are used for every call.
 */
package com.sohu.auto.helper.network;

import com.sohu.auto.helper.entitys.newentity.FeedBack;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap;
import com.sohu.auto.helper.protocol.BaseNetwork;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public class MaintenanceNetwork {

    /**
     * Fixed key string, shared with callers as a named constant.
     */
    public static final String MAP_KEY_ACTIVE = "active";

    private static MaintenanceDealerService instance;

    /**
     * Synchronized so that concurrent first callers do not each build a service. The first one
     * creates it and the rest reuse it.
     */
    public synchronized static MaintenanceDealerService getInstance() {

        if (instance == null) {
            instance = NetworkUtil.getService(
                    MaintenanceDealerService.class, ProtocolDef.AVES_HOSE,
                    new BaseNetwork.BaseErrorHandler());
        }
        return instance;
    }

    public static interface MaintenanceDealerService {

        /**
         * start and count select a page, so start 20 with count 10 asks for the third page of ten.
         * Retrofit leaves out any query parameter passed as null, so optional filters can be
         * skipped with null.
         */
        @GET("/maintenances")
        void getMaintenances(@Query("citycode") String citycode,
                @Query("category") String category,
                @Query("spec_id") Integer specId, @Query("sort") String sort,
                @Query("asc") String asc,
                @Query("mars_lat") Double mars_lat,
                @Query("mars_long") Double mars_long,
                @Query("start") Integer start, @Query("count") Integer count,
                Callback<Map<String, List<MaintenanceDealer>>> callback);

        /**
         * Takes the same query set as getMaintenances, but the body is parsed into a single
         * MaintenanceDealerWrap instead of a map of lists.
         */
        @GET("/maintenances_wrap")
        void getMaintenancesWrap(@Query("citycode") String citycode,
                @Query("category") String category,
                @Query("spec_id") Integer specId, @Query("sort") String sort,
                @Query("asc") String asc,
                @Query("mars_lat") Double mars_lat,
                @Query("mars_long") Double mars_long,
                @Query("start") Integer start, @Query("count") Integer count,
                Callback<MaintenanceDealerWrap> callback);

        /**
         * Replies with a map of named boolean flags for the given city.
         */
        @GET("/apphome/maintenance_city_status")
        void getMaintenanceStatus(@Query("citycode") String citycode,
                Callback<Map<String, Boolean>> callback);

        /**
         * Form-encoded POST. The whole string is sent as the single field "detail", and the
         * server's reply is parsed into FeedBack.
         */
        @FormUrlEncoded
        @POST("/maintenances/feedbacks")
        void feedBacks(@Field("detail")
        String json, Callback<FeedBack> feedback);

    }

}
