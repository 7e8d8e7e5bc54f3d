/*
 * Gives one cached proxy for the car model database. It covers root brands, the model groups under
 * a root brand, the specs of a model, and a single model's detail. List replies arrive as maps
 * from a string key to a list, and the MAP_KEY_ constants hold key strings for reading them.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.entity.garage.BrandGroup;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helpernew.entity.garage.Specs;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * "汽车"模块网络请求封装类
 * 车型数据库相关
 */
public class DBNetwork {
    // Keys of the response map
    public static final String MAP_KEY_ROOT_BRANDS = "brands";
    public static final String MAP_KEY_BRAND_MODELS = "brandModels";
    public static final String MAP_KEY_SPECS = "specs";

    private static CarSpecsService instance;

    /**
     * Synchronized, so the null check and the creation cannot interleave between threads.
     */
    public static synchronized CarSpecsService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(CarSpecsService.class, "http://violations.carhelper.example/",
                    new BaseErrorHandler());
        }
        return instance;
    }

    /**
     * Network service for car specs
     */
    public interface CarSpecsService {
        @GET("/db/rootBrands")
        void getRootBrands(
                Callback<Map<String, List<BrandGroup>>> cb);

        /**
         * Path ids must not be null. A root brand id selects its model groups, and a model id
         * selects either its spec list or the single Model.
         */
        @GET("/db/rootBrands/{rootbrand_id}/brandModels")
        void getBrandModels(
                @Path("rootbrand_id") Integer id,
                Callback<Map<String, List<ModelGroup>>> cb);

        @GET("/db/models/{model_id}/specs")
        void getSpecs(
                @Path("model_id") Integer id,
                Callback<Map<String, List<Specs>>> cb);

        @GET("/db/models/{model_id}")
        void getModelDetailById(
                @Path("model_id") Integer id,
                Callback<Model> cb);
    }

}
