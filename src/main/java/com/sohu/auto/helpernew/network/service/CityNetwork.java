/*
 * Provides one cached proxy for the city parameters request and keeps an ETag string in a static
 * field. Callers can store a tag with setETag, read it back with getETag and pass it to getCities,
 * which sends it as an ETag request header. The reply maps a key such as PARAM_PROVINCES to a list
 * of Province.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;

/**
 * “汽车”模块网络请求封装类
 * 城市信息相关
 * 定义常量、获取网络请求对象实例
 */
public class CityNetwork {
    // Key of the response map
    public static final String PARAM_PROVINCES = "provinces";

    private static CityService instance;

    /**
     * Static, so one tag is shared across the whole process; it stays null until setETag is first
     * called.
     */
    private static String mETag;

    public static void setETag(String eTag) {
        mETag = eTag;
    }

    public static String getETag() {
        return mETag;
    }

    public static synchronized CityService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(CityService.class, "http://violations.carhelper.example/",
                    new BaseErrorHandler());
        }
        return instance;
    }

    /**
     * Network service for cities
     */
    public interface CityService {
        @GET("/vioquery/cityparams")
        void getCities(
                @Header("ETag") String eTag,
                Callback<Map<String, List<Province>>> cb);
    }

}
