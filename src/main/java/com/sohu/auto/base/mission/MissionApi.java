package com.sohu.auto.base.mission;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.entity.RewardInfo;
import com.sohu.auto.base.net.ServiceFactory;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Holds the Retrofit interface for mission requests and a single shared instance of it, created on
 * first use.
 */
public class MissionApi {
    /**
     * Api
     */
    public interface Api {
        /**
         * 发起看文章任务
         *
         * @param authToken 权限
         * @param missionRequest 请求信息
         * @return 任务信息
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/article")
        Observable<Response<MissionResponse>> requestArticleMission(@Header("X-SA-AUTH") String authToken, @Body MissionRequest missionRequest);

        /**
         * 发起看视频任务
         *
         * @param authToken 权限
         * @param missionRequest 请求信息
         * @return 任务信息
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/video")
        Observable<Response<MissionResponse>> requestVideoMission(@Header("X-SA-AUTH") String authToken, @Body MissionRequest missionRequest);

        /**
         * 发起阅读推送任务
         *
         * @param authToken 权限
         * @param missionRequest 请求信息
         * @return 任务信息
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/push")
        Observable<Response<MissionResponse>> requestReadPushMission(@Header("X-SA-AUTH") String authToken, @Body MissionRequest missionRequest);

        /**
         * 发起给评任务
         *
         * @param authToken 权限
         * @param voteToken 请求信息
         * @return 任务信息
         */
        @POST("usertasks/topic/vote")
        Observable<Response<MissionResponse>> requestVoteMission(@Header("X-SA-AUTH") String authToken, @Body RequestBody voteToken);

        /**
         * 发起分享任务
         *
         * @param authToken 权限
         * @param missionRequest 请求信息
         * @return 任务信息
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/share")
        Observable<Response<MissionResponse>> requestShareMission(@Header("X-SA-AUTH") String authToken, @Body MissionRequest missionRequest);

        /**
         * 请求java接口
         *
         * @param routeUrl  路径
         * @param authToken 权限
         * @return 请求结果
         */
        @GET
        Observable<Response<Object>> nativeGetApi(@Url String routeUrl, @Header("X-SA-AUTH") String authToken);

        /**
         * 请求java接口
         *
         * @param routeUrl  路径
         * @param authToken 权限
         * @return 请求结果
         */
        @POST
        Observable<Response<Object>> nativePostApi(@Url String routeUrl, @Header("X-SA-AUTH") String authToken);

        /**
         * 领取新用户专属现金
         *
         * @param authToken token
         * @return 奖励信息
         */
        @GET("usertasks/newregister/reward")
        Observable<Response<RewardInfo>> getNewReward(@Header("X-SA-AUTH") String authToken);

        /**
         * The JSON content type is declared here, so invitationRequest should already contain JSON
         * text.
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/invitation")
        Observable<Response<Object>> acceptInvite(@Header("X-SA-AUTH") String authToken, @Body RequestBody invitationRequest);

        /**
         * coin商城post请求
         *
         * @param url      url
         * @param authToken token
         * @param body     请求体
         * @return response
         */
        @POST
        Observable<Response<Object>> coinShopPost(@Url String url, @Header("X-SA-AUTH") String authToken, @Body Map<String, String> body);

    }

    /**
     * 任务相关业务的API单例
     */
    public static class InstanceHolder {
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    /**
     * Every caller shares this one Api object, so nothing call-specific may be stored on it.
     */
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
