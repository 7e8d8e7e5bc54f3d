/*
 * Retrofit service for the personal center, orders, wallet, activities and check-in, all served
 * from DebugConfig.INDEX_AD_ENDPOINT. Each method returns an RxJava Observable of Retrofit's
 * Response, so the request runs on subscription and HTTP error codes arrive as Response values,
 * not through onError. Authenticated calls pass the access token in the X-SA-AUTH header.
 */
package com.sohu.auto.me.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.helpernew.entity.account.CheckInResult;
import com.sohu.auto.me.entity.ExchangeRecord;
import com.sohu.auto.me.entity.MyCenterConfig;
import com.sohu.auto.me.entity.PromotionInfo;
import com.sohu.auto.me.entity.order.OrderDetailResp;
import com.sohu.auto.me.entity.order.ViolationOrderEntity;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class AccountAPI {
    /**
     * The holder idiom defers ServiceFactory.createService until the first call, and JVM class
     * initialization makes that happen once, even across threads.
     */
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface Api {

        /**
         * 获取个人中心配置
         */
        @GET("config/mycenter")
        Observable<Response<MyCenterConfig>> getMyCenterConfig();

        /**
         * 获取我的违章订单
         */
        @GET("violation/order/list")
        Observable<Response<List<ViolationOrderEntity>>> getMyOrderObservable(@Header("X-SA-AUTH") String accessToken);

        /**
         * 获取违章订单详情
         */
        @GET("violation/order/detail")
        Observable<Response<OrderDetailResp>> getOrderDetail(@Header("X-SA-AUTH") String accessToken, @Query("batchId") long batchId);

        /**
         * 获取钱包资产信息
         */
        @GET("wallet/info")
        Observable<Response<Assets>> getWalletAssets(@Header("X-SA-AUTH") String accessToken);

        /**
         * 零钱兑换积分流水
         */
        @GET("wallet/coin/records")
        Observable<Response<List<ExchangeRecord>>> getCoinExchangeRecords(@Header("X-SA-AUTH") String accessToken, @Query("count") Integer count, @Query("offset") Integer offset);

        /**
         * 现金兑换零钱流水
         */
        @GET("wallet/money/records")
        Observable<Response<List<ExchangeRecord>>> getMoneyExchangeRecords(@Header("X-SA-AUTH") String accessToken, @Query("count") Integer count, @Query("offset") Integer offset);

        /**
         * 任务中心活动列表
         */
        @GET("activities")
        Observable<Response<List<PromotionInfo>>> getActivities(@Query("page") int page, @Query("count") int count);

        /**
         * 获取任务中心签到信息
         */
        @GET("assets/checkin")
        Observable<Response<CheckIn>> getCheckInInfo(@Header("X-SA-AUTH") String AccessToken);

        /**
         * 签到
         */
        @POST("assets/checkin")
        Observable<Response<CheckInResult>> checkIn(@Header("X-SA-AUTH") String AccessToken, @Body String json);

    }

    private static class InstanceHolder {
        /**
         * Created only when getInstance first reads INSTANCE.
         */
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }
}
