/*
 * Declares the toolbox item list and the tmb location lookup by city code, and both reply with
 * maps of lists.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.entity.ToolKitItem;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * “工具包”模块网络请求封装类
 */
public class ToolKitNetWork {

    private ToolKitService instance;

    /**
     * Nothing in this method stores the proxy, so each call goes back to NetworkUtil.getService
     * with the same base URL and a new BaseErrorHandler.
     */
    public static ToolKitService getInstance() {
        return NetworkUtil.getService(ToolKitService.class, "http://violations.carhelper.example/",
                new BaseErrorHandler());
    }

    /**
     * “工具包”模块网络请求接口声明
     */
    public interface ToolKitService {
        @GET("/apphome/toolbox")
        void getToolBoxItem(Callback<Map<String, List<ToolKitItem>>> cb);

        @GET("/tmb_locations")
       void getTMBLocations(@Query("citycode") String code,
                                 Callback<Map<String, List<TrafficBureauLocItem>>> cb);
        }
}
