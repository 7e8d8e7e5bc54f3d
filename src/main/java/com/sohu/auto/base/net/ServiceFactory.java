package com.sohu.auto.base.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app. The base URLs come from DebugConfig, which points them
 * at the server named by the system property auto.server.
 */
public class ServiceFactory {

    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    private static final Gson GSON = new GsonBuilder().setLenient().create();

    public static <T> T createService(String baseUrl, Class<T> clazz) {
        return createService(baseUrl, clazz, DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * @param timeoutSeconds connect and read timeout of this service's requests
     */
    public static <T> T createService(String baseUrl, Class<T> clazz, int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
