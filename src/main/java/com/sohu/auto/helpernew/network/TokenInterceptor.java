/*
 * Interceptor that adds the session's access token as an X-SA-AUTH header to each request. It
 * leaves the request untouched when the session has no token or the token has no auth value.
 */
package com.sohu.auto.helpernew.network;

import android.support.annotation.NonNull;

import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 增加 header 信息
 */
public class TokenInterceptor implements Interceptor {

    public static final String AUTH_TOKEN_NAME = "X-SA-AUTH";

    private final Session mSession;

    public TokenInterceptor(@NonNull Session session) {
        mSession = session;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 如果当前用户有 authToken 进行自动填充
        HelperToken ht = mSession.getHelperToken();

        if (ht != null && ht.getAuthToken() != null) {
            // addHeader appends rather than replaces, so any X-SA-AUTH header already on the
            // request is kept alongside.
            request = request.newBuilder().addHeader(AUTH_TOKEN_NAME, ht.getAuthToken()).build();
        }

        return chain.proceed(request);
    }

}
