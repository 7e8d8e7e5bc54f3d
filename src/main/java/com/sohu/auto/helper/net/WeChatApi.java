package com.sohu.auto.helper.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.helper.entity.WeChatToken;
import com.sohu.auto.helper.entity.WeChatUserInfo;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * WeChat's OAuth calls: a sign-in code to a token, a token to the user's profile. With the
 * auto.server setting they go to that server instead.
 */
public class WeChatApi {

    public interface Api {
        @GET("sns/oauth2/access_token")
        Observable<Response<WeChatToken>> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                @Query("code") String code, @Query("grant_type") String grantType);

        @GET("sns/userinfo")
        Observable<Response<WeChatUserInfo>> getUserInfo(@Query("access_token") String accessToken,
                @Query("openid") String openId);
    }

    private static Api sApi;

    public static synchronized Api getInstance() {
        if (sApi == null) {
            String server = System.getProperty("auto.server");
            String base = server == null || server.trim().isEmpty() ? "https://api.weixin.qq.com/" : DebugConfig.server() + "/";
            sApi = ServiceFactory.createService(base, Api.class);
        }
        return sApi;
    }
}
