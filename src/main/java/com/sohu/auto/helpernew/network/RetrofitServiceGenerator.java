/*
 * Builds Retrofit REST service proxies over OkHttp. The short overloads use a shared Gson
 * converter and BaseErrorHandler and add no network interceptors. The full overload puts an
 * optional authenticator, network interceptors, error handler and converter onto a new
 * OkHttpClient with its own cookie manager, so every service gets its own client.
 */
package com.sohu.auto.helpernew.network;

import android.support.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collection;

import com.sohu.auto.helpernew.utils.NetworkUtil;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * 创建 retrofit service 的请求总机
 */
public class RetrofitServiceGenerator {

    /**
     * Dates use the pattern year-month-day 'T' hour:minute:second with no zone. IDENTITY naming
     * means JSON keys must match Java field names exactly.
     */
    private static final GsonConverter gsonConverter = new GsonConverter(new GsonBuilder().setDateFormat
            ("yyyy-MM-dd'T'HH:mm:ss").setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create());

    private static final ErrorHandler errorHandler = new BaseErrorHandler();

    /**
     * 不需要token验证的请求
     */
    public static <S> S createService(String endpoint, Class<S> serviceClass) {
        return createService(endpoint, serviceClass, null, null, errorHandler, gsonConverter);
    }

    /**
     * 在 header 上需要验证信息的请求
     *
     * @param endpoint
     * @param serviceClass
     * @param authenticator
     * @param <S>
     * @return
     */
    public static <S> S createService(String endpoint, Class<S> serviceClass, @NonNull Authenticator authenticator) {
        return createService(endpoint, serviceClass, null, authenticator, errorHandler, gsonConverter);
    }

    public static <S> S createService(String endpoint, Class<S> serviceClass,
                                      Collection<Interceptor> networkInterceptors, Authenticator authenticator,
                                      ErrorHandler errorHandler, Converter converter) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(NetworkUtil.endpoint(endpoint));

        builder.setLogLevel(RestAdapter.LogLevel.NONE);

        // A null error handler or converter leaves Retrofit's own default in place.
        if (errorHandler != null) {
            builder.setErrorHandler(errorHandler);
        }

        if (converter != null) {
            builder.setConverter(converter);
        }

        // A new client is made for each service, so the interceptors and authenticator added below
        // apply only to this service.
        OkHttpClient client = createClient();

        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            client.networkInterceptors().addAll(networkInterceptors);
        }

        if (authenticator != null) {
            client.setAuthenticator(authenticator);
        }

        builder.setClient(new OkClient(client));

        return builder.build().create(serviceClass);
    }

    private static OkHttpClient createClient() {
        OkHttpClient okHttpClient = new OkHttpClient();

        CookieManager cookieManager = new CookieManager();
        // Each call replaces the process-wide default CookieHandler with a new CookieManager that
        // has its own store, so cookies are not shared between services built by separate calls.
        // ACCEPT_ALL takes cookies from any host.
        CookieHandler.setDefault(cookieManager);
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        okHttpClient.setCookieHandler(cookieManager);
        return okHttpClient;
    }
}
