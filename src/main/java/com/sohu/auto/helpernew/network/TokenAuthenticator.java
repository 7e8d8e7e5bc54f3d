/*
 * OkHttp authenticator for 401 challenges. It refreshes the access token with a synchronous call
 * that uses the session's refresh token, updates the session and asks it to load user info. It
 * then retries the rejected request with the new token in X-SA-AUTH. Returning null makes OkHttp
 * stop and hand back the 401.
 */
package com.sohu.auto.helpernew.network;

import android.support.annotation.NonNull;

import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 检测到401之后请求配置
 */
public class TokenAuthenticator implements Authenticator {

    private final Session mSession;

    public TokenAuthenticator(@NonNull Session session) {
        mSession = session;
    }

    @Override
    public Request authenticate(Proxy proxy, Response response) throws IOException {
        // Expects the session to hold a HelperToken; without a refresh token, no refresh is
        // attempted.
        String refreshToken = mSession.getHelperToken().getRefreshToken();
        // Refresh your access_token using a synchronous api request
        if (refreshToken != null && !refreshToken.isEmpty() && responseCount(response) < 3) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("said", mSession.getSaid());
            params.put("refresh_token", refreshToken);
            HelperToken token = AccountNetwork.getAccountServiceInstance().refreshToken(params);
            // 存储最新的
            mSession.updateAccessToken(token.getAuthToken());
            // 后台获取用户信息
            mSession.getUserInfoByToken(token.getAuthToken());
            // Add new header to rejected request and retry it
            return response.request().newBuilder().header("X-SA-AUTH", token.getAuthToken()).build();
        } else {
            return null;
        }

    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
        // No proxy authentication is performed.
        return null;
    }

    /**
     * Counts this response plus each prior one. A first 401 gives 1 and a second gives 2, so both
     * are retried; a third gives 3 and ends the retries.
     */
    private int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }
}
