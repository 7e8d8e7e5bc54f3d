/*
 * Defines the car list endpoints and returns one shared Retrofit proxy built with a
 * TokenAuthenticator over the Session given on first access. Apart from syncOldDeviceCars, which
 * takes a device id, each call sends an auth string in the X-SA-AUTH header. Adds post a fastjson
 * JSONArray and updates send a JSONObject. Replies are read into the nested response classes.
 */
package com.sohu.auto.helpernew.network.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.network.RetrofitServiceGenerator;
import com.sohu.auto.helpernew.network.TokenAuthenticator;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * “汽车”模块网络请求封装类
 */
public class CarNetwork {
    private static volatile CarService instance;

    /**
     * Double-checked locking on the volatile field. The Session only counts on the call that
     * creates the proxy, and later calls get the existing proxy whatever session they pass.
     */
    public static CarService getInstance(Session session) {
        if (instance == null) {
            synchronized (CarService.class) {
                if (instance == null) {
                    instance = RetrofitServiceGenerator.createService("https://violations.carhelper.example/",
                            CarService.class, new TokenAuthenticator(session));
                }
            }
        }
        return instance;
    }

    /**
     * “车辆”模块网络请求接口声明
     */
    public interface CarService {
        @GET("/device-cars")
        void syncOldDeviceCars(
                @Query("deviceId") String deviceId,
                Callback<OldDeviceCarsResponse> cb);

        @GET("/cars")
        void getCars(
                @Header("X-SA-AUTH") String auth,
                Callback<GetCarsResponse> cb);

        /**
         * One request can carry several cars. The reply is a list of AddCarsResponse, each with
         * its own status, msg, lpn and carID.
         */
        @POST("/cars")
        void addCars(
                @Header("X-SA-AUTH") String auth,
                @Body JSONArray cars,
                Callback<List<AddCarsResponse>> cb);

        /**
         * Update and delete select the car by the numeric id in the path, which must not be null,
         * and like getCars they reply with GetCarsResponse.
         */
        @PUT("/cars/{car_id}")
        void updateCar(@Header("X-SA-AUTH") String auth,
                       @Path("car_id") Integer id,
                       @Body JSONObject car,
                       Callback<GetCarsResponse> cb);

        @DELETE("/cars/{car_id}")
        void deleteCar(@Header("X-SA-AUTH") String auth,
                       @Path("car_id") Integer id,
                       Callback<GetCarsResponse> cb);
    }

    /**
     * “汽车”模块相关网络响应数据实体
     */
    public class GetCarsResponse {
        public String msg;
        public Integer status;
        public List<Car> cars;
    }

    public class AddCarsResponse {
        public String msg;
        public Integer status;
        public String lpn;
        /**
         * Maps the JSON key car_id onto carID; the other fields keep their JSON names.
         */
        @SerializedName("car_id")
        public Integer carID;
    }

    public class OldDeviceCarsResponse {
        public Integer status;
        public List<Car> cars;
     }

}
