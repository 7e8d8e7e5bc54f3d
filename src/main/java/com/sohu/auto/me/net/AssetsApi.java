/*
 * Retrofit service for the withdraw page: wallet info, exchange rate, coin-exchange and withdrawal
 * histories, and posting an exchange or a withdrawal. All calls use DebugConfig.INDEX_AD_ENDPOINT
 * and send the token in X-SA-AUTH. Each call yields an Observable of Response, so non-2xx replies
 * still arrive through onNext and must be checked with isSuccessful.
 */
package com.sohu.auto.me.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.me.entity.AssetsRecordModel;
import com.sohu.auto.me.entity.WithdrawModel;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class AssetsApi {

    /**
     * Returns the single proxy that the holder class creates on first access.
     */
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    /**
     * The history calls page only by an int offset and send no count. Both POSTs serialize a
     * WithdrawModel body as JSON and receive a WithdrawModel back. getAssetsInfo shares the
     * wallet/info path with AccountAPI.getWalletAssets.
     */
    public interface Api {

        /**
         * 提现页，资产面板信息
         */
        @GET("wallet/info")
        Observable<Response<WithdrawModel>> getAssetsInfo(@Header("X-SA-AUTH") String accessToken);


        /**
         * 查询积分兑换记录
         */
        @GET("wallet/coin/exchanges")
        Observable<Response<List<AssetsRecordModel>>> getCoinExchanges(@Header("X-SA-AUTH") String accessToken, @Query("offset") int offset);


        /**
         * 查询零钱提现记录
         */
        @GET("wallet/withdrawal/records")
        Observable<Response<List<AssetsRecordModel>>> getWithdrawRecords(@Header("X-SA-AUTH") String accessToken, @Query("offset") int offset);


        /**
         * 积分兑换
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/coin/exchanges")
        Observable<Response<WithdrawModel>> postExchange(@Header("X-SA-AUTH") String accessToken, @Body WithdrawModel withdrawModel);


        /**
         * 零钱提现申请
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/withdrawal/records")
        Observable<Response<WithdrawModel>> postWithdraw(@Header("X-SA-AUTH") String accessToken, @Body WithdrawModel withdrawModel);

        /**
         * 零钱积分兑换比例
         */
        @GET("wallet/coin/exchange_rate")
        Observable<Response<WithdrawModel>> getExchangeRate(@Header("X-SA-AUTH") String accessToken);

    }
}
