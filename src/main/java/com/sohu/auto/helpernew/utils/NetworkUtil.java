package com.sohu.auto.helpernew.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Builds the Retrofit services and reads what the server sent back.
 */
public class NetworkUtil {

    /** The system property that points every service at another server (a base URL). */
    public static final String SERVER_PROPERTY = "auto.server";

    public static <S> S getService(Class<S> serviceClass, String host, ErrorHandler errorHandler) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint(host))
                .setClient(new OkClient(new OkHttpClient()))
                .setLogLevel(RestAdapter.LogLevel.NONE);
        if (errorHandler != null) {
            builder.setErrorHandler(errorHandler);
        }
        return builder.build().create(serviceClass);
    }

    /**
     * The URL the code names, or, when the auto.server property is set, that server with the
     * named host as the first path segment (http://127.0.0.1:8080/app.example/wz/). Read at each
     * request, so the setting may change after a service was built.
     */
    public static Endpoint endpoint(final String url) {
        return new Endpoint() {
            @Override
            public String getUrl() {
                return serverUrl(url);
            }

            @Override
            public String getName() {
                return "default";
            }
        };
    }

    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + "/" + uri.getHost() + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /** The ETag header of a response, or null. */
    public static String getETag(Response response) {
        if (response == null || response.getHeaders() == null) {
            return null;
        }
        for (Header header : response.getHeaders()) {
            if (header.getName() != null && header.getName().equalsIgnoreCase("ETag")) {
                return header.getValue();
            }
        }
        return null;
    }

    /** The body of a failed response as text, or null when there is none. */
    public static String parseToJsonError(RetrofitError error) {
        if (error == null || error.getResponse() == null || error.getResponse().getBody() == null) {
            return null;
        }
        TypedInput body = error.getResponse().getBody();
        try (InputStream in = body.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The server's error body as a NetworkError. A failure without a readable body gives a
     * NetworkError with the HTTP status (or 0 when the network failed) and no message.
     */
    public static NetworkError parseToNetworkError(RetrofitError error) {
        if (error == null) {
            return null;
        }
        NetworkError networkError = null;
        String json = parseToJsonError(error);
        if (json != null) {
            try {
                networkError = new Gson().fromJson(json, NetworkError.class);
            } catch (JsonSyntaxException e) {
                networkError = null;
            }
        }
        if (networkError == null) {
            networkError = new NetworkError();
        }
        if (networkError.status == null) {
            networkError.status = error.getResponse() == null ? 0 : error.getResponse().getStatus();
        }
        return networkError;
    }
}
