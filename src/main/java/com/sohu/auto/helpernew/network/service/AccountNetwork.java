/*
 * Declares the account endpoints as two Retrofit interfaces and hands out one lazily built proxy
 * for each. AccountService holds the calls that send no X-SA-AUTH header, such as register, login,
 * password reset, SMS codes, reward rules and token refresh, most of which answer with a
 * HelperToken. AccountSecureService holds calls on the user's own data, and every one of them
 * passes an auth string in the X-SA-AUTH header. Its proxy is built with a TokenAuthenticator over
 * the Session given on first access.
 */
package com.sohu.auto.helpernew.network.service;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.helpernew.entity.account.CheckInResult;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.network.RetrofitServiceGenerator;
import com.sohu.auto.helpernew.network.TokenAuthenticator;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

import rx.Observable;

/**
 * 用户帐号相关网络服务
 */
public class AccountNetwork {

    /* 底下为用户信息相关参数 */
    public static final String PARAM_GENDER = "gender";
    public static final String PARAM_LOCATION = "location";
    public static final String PARAM_BIRTHDAY = "birthday";
    public static final String PARAM_REALNAME = "realname";
    public static final String PARAM_NICKNAME = "nickname";
    public static final String PARAM_SAID = "said";
    public static final String PARAM_PASSPORT = "passport";
    public static final String PARAM_QQ = "qq";
    public static final String PARAM_WEI_BO = "weibo";
    public static final String PARAM_FIGURE_URL = "figure_url";
    public static final String PARAM_DRIVING_LICENSE = "driving_license";
    public static final String PARAM_APPLY_DATE = "apply_date";

    /* 底下为手机验证和注册登录的相关参数 */
    public static final String PARAM_MOBILE = "mobile";
    public static final String PARAM_NEW_MOBILE = "new_mobile";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_NEW_PASSWORD = "new_password";
    public static final String PARAM_DEVICE_ID = "device_id";
    public static final String PARAM_SMS_CODE = "smscode";
    public static final String PARAM_REFRESH_TOKEN = "refresh_token";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_TYPE = "type";

    /**
     * Set at most once, inside the lock in getAccountServiceInstance. It is volatile so a thread
     * that reads it outside the lock never sees a partly constructed proxy.
     */
    private static volatile AccountService accountService;

    /**
     * Distinct codes from 2 to 8, one per editable profile field, so they can serve as switch
     * labels without clashing.
     */
    public static final int UPDATE_NICKNAME = 2;
    public static final int UPDATE_REALNAME = 3;
    public static final int UPDATE_GENDER = 4;
    public static final int UPDATE_CITY = 5;
    public static final int UPDATE_BIRTHDAY = 6;
    public static final int UPDATE_LICENCE_APPLY_TIME = 7;
    public static final int UPDATE_LICENCE_NUMBER = 8;

    /**
     * The outer null check skips the lock once the proxy exists. The inner check stops two threads
     * that both saw null from each creating a proxy. It locks on AccountService.class, which is a
     * different monitor from the one the secure getter uses.
     */
    public static AccountService getAccountServiceInstance() {
        if (accountService == null) {
            synchronized (AccountService.class) {
                if (accountService == null) {
                    accountService = RetrofitServiceGenerator.createService(
                            "https://app.carhelper.example/wz/", AccountService.class);
                }
            }
        }
        return accountService;
    }

    private static volatile AccountSecureService accountSecureService;

    /**
     * The session argument only matters on the call that creates the proxy. After that the
     * existing proxy is returned and any other Session passed in is ignored, so the
     * TokenAuthenticator keeps the first caller's session.
     */
    public static AccountSecureService getAccountSecureServiceInstance(Session session) {
        if (accountSecureService == null) {
            synchronized (AccountSecureService.class) {
                if (accountSecureService == null) {
                    accountSecureService = RetrofitServiceGenerator.createService(
                            "https://app.carhelper.example/wz/", AccountSecureService.class,
                            new TokenAuthenticator(session));
                }
            }
        }
        return accountSecureService;
    }

    public interface AccountService {
        /**
         * Register and login each post a JSON map built by the caller and report the HelperToken
         * to the callback asynchronously.
         */
        @Headers("Content-type:application/json")
        @POST("/users")
        void register(@Body Map<String, Object> params, Callback<HelperToken> cb);

        @Headers("Content-type:application/json")
        @POST("/session")
        void login(@Body Map<String, Object> params, Callback<HelperToken> cb);

        /**
         * The caller's version string goes out in a request header literally named ETag.
         */
        @GET("/reward_rules")
        void getRewardRules(@Header("ETag") String version, Callback<RewardRules> callback);

        @Headers("Content-type:application/json")
        @POST("/resetpwd")
        void resetPWD(@Body Map<String, Object> params, Callback<HelperToken> cb);

        @Headers("Content-type:application/json")
        @POST("/smscode")
        void getSmsCode(@Body Map<String, Object> params, Callback<Object> cb);

        /**
         * Blocking overload: it returns the HelperToken on the calling thread and throws
         * RetrofitError on failure, so on Android it has to run off the main thread.
         */
        @Headers("Content-type:application/json")
        @POST("/access_token")
        HelperToken refreshToken(@Body Map<String, Object> params);

        /**
         * Same path and body as the blocking overload. Retrofit treats this one as asynchronous
         * because its last parameter is a Callback.
         */
        @Headers("Content-type:application/json")
        @POST("/access_token")
        void refreshToken(@Body Map<String, Object> params, Callback<HelperToken> cb);
    }

    ;

    public interface AccountSecureService {
        @Headers("Content-type:application/json")
        @PUT("/myself")
        void changeUserInfo(@Header("X-SA-AUTH") String auth,
                            @Body Map<String, Object> options, Callback<Object> cb);

        @GET("/myself")
        void getUserInfo(@Header("X-SA-AUTH") String auth, Callback<User> cb);

        /**
         * Observable methods issue the request only when subscribed, and each new subscription
         * sends it again.
         */
        @GET("/myself/assets")
        Observable<Assets> getAssets(@Header("X-SA-AUTH") String auth);

        /**
         * Here the body comes before the auth header, the reverse of changeUserInfo. Callers must
         * follow each method's own argument order.
         */
        @Headers("Content-type:application/json")
        @PUT("/myself/mobile")
        void changeMobile(@Body Map<String, Object> params,
                          @Header("X-SA-AUTH") String auth, Callback<HelperToken> cb);

        @GET("/myself/check_in")
        Observable<CheckIn> getCheckInInfo(@Header("X-SA-AUTH") String auth);

        /**
         * checkIn and recheckIn both post a raw String body and emit a CheckInResult; only the
         * path differs.
         */
        @POST("/myself/check_in")
        Observable<CheckInResult> checkIn(@Header("X-SA-AUTH") String auth, @Body String request);

        @POST("/myself/recheck_in")
        Observable<CheckInResult> recheckIn(@Header("X-SA-AUTH") String auth,
                                            @Body String request);

        @GET("/duiba/log_in")
        Observable<Map<String, String>> duiBaLogin(@Header("X-SA-AUTH") String auth,
                                                               @Query("dbredirect") String url);

        /**
         * The image is sent as a TypedInput body, and the reply is parsed into a fastjson
         * JSONObject instead of an entity class.
         */
        @Headers("Content-type:application/json")
        @PUT("/myself/avatar")
        void uploadAvatar(@Header("X-SA-AUTH") String auth, @Body TypedInput image, Callback<JSONObject> cb);

        @Headers("Content-type:application/json")
        @PUT("/myself/bindmobile")
        void bindMobile(@Body Map<String, Object> params, @Header("X-SA-AUTH") String auth, Callback<Object> cb);
    }

    ;
}
