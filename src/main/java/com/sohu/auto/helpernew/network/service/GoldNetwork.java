/*
 * Handles the gold points balance and award requests and a helper, getEncrypt, that produces an
 * encrypted, Base64-encoded string. Each call takes its DH-Encrypt header value and the said id
 * from the caller. The balance check sends said as a query parameter, and the award sends it as a
 * form field together with status.
 */
package com.sohu.auto.helpernew.network.service;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helper.utils.Base64Util;
import com.sohu.auto.helper.utils.encrypt.DHAEncrypt;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 获取金币、查询金币余额的网络请求
 */
public class GoldNetwork {

    private static final String URL_CHECK_GOLD = "https://app.carhelper.example/sapp";
    private static GoldService instance;

    public static synchronized GoldService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(GoldService.class, "https://app.carhelper.example/sapp/",
                    new BaseErrorHandler());
        }
        return instance;
    }

    /**
     * 根据当前时间戳对applicationSecret加密
     */
    public static String getEncrypt(String systemTime) {

        DHAEncrypt enc = new DHAEncrypt();

        // getBytes() with no charset argument encodes with the platform default charset before
        // encryption.
        byte[] data = "APPLICATION_SECRET_PLACEHOLDER".getBytes();
        byte[] ret;
        // A null systemTime selects the one-argument G_Encrypt overload, so the time may be
        // omitted.
        if (systemTime != null) {
            ret = enc.G_Encrypt(data, systemTime);
        } else {
            ret = enc.G_Encrypt(data);
        }

        // Base64 turns the encrypted bytes into text that can travel in an HTTP header.
        String encrypt = Base64Util.encode(ret);
        return encrypt;
    }

    public interface GoldService {

        /**
         * 查询金币余额
         */
        @GET("/external/points/getPoints.at")
        void checkGold(@Header("DH-Encrypt") String encode, @Query("said") String appId,
                       Callback<JSONObject> cb);

        /**
         * 获取金币
         */
        @FormUrlEncoded
        @POST("/external/points/addPoints.at")
        void getGold(@Header("DH-Encrypt") String encode, @Field("said") String appId,
                     @Field("status") String status, Callback<JSONObject> cb);
    }
}
