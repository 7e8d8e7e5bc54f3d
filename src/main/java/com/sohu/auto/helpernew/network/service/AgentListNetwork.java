/*
 * Lazily builds and caches one Retrofit proxy for the agent list lookup, which sends the said
 * value as a header and the city code as a query parameter.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.entity.AgentListNetworkResult;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public class AgentListNetwork {

    private static AgentListService instance;

    /**
     * Built on the first call with a BaseErrorHandler; later calls return the cached proxy.
     */
    public static AgentListService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(AgentListService.class,
                    "https://app.carhelper.example/sasp/platform/external/", new BaseErrorHandler());
        }
        return instance;
    }

    public interface AgentListService {
        @GET("/agent/getAgentList.at")
        void getAgentList(
                @Header("said") String said,
                @Query("cityCode") String cityCode,
                Callback<AgentListNetworkResult> cb);
    }

}
