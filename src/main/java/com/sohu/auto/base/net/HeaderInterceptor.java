/*
 * An OkHttp interceptor that signs each request's query string and adds device and app headers
 * before passing the request on. It gathers the existing query parameters plus a fresh _ts
 * timestamp and a fixed _v value, and hashes them with SecureUtils.getNetRequestMD5. It then
 * appends _ts, _v and sign to the URL. Every request gets the same set of headers, and x-umid is
 * added only when a UMID is available.
 */
package com.sohu.auto.base.net;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SecureUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求统一拦截器
 */

public class HeaderInterceptor implements Interceptor {
    private static final String X_APP_NAME = "X-APP-NAME";

    private static final String X_DEVICE_ID = "X-DEVICE-ID";

    private static final String X_OS = "X-OS";

    private static final String X_OS_VERSION = "X-OS-VERSION";

    private static final String X_UA = "X-UA";

    private static final String X_MANUFACTURER = "X-MANUFACTURER";

    private static final String X_SCREEN_WIDTH = "X-SCREEN-WIDTH";

    private static final String X_SCREEN_HEIGHT = "X-SCREEN-HEIGHT";

    private static final String X_CHANNEL = "X-CHANNEL";

    private static final String X_UMID = "x-umid";

    private static final String X_MODEL_RAW = "X-MODEL-RAW";

    private static final String X_VERSION_CODE = "X-VERSION-CODE";

    private static final String X_VERSION_NAME = "X-VERSION-NAME";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();

        Set<String> params = httpUrl.queryParameterNames();

        String ts = SecureUtils.getTimeStamp();
        // The map holds one value per name. A repeated query parameter is therefore signed using
        // only the value that queryParameter returns, its first one, while all of its values stay
        // in the URL.
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("_ts", ts);
        queryParamsMap.put("_v", String.valueOf(84400));
        for (String param : params) {
            queryParamsMap.put(param, httpUrl.queryParameter(param));
        }

        String sign = SecureUtils.getNetRequestMD5(queryParamsMap);

        // This reuses ts and the same _v literal that went into the hash, so the appended
        // parameters match what sign was computed from.
        httpUrl = httpUrl.newBuilder()
                .addQueryParameter("_ts", ts)
                .addQueryParameter("_v", String.valueOf(84400))
                .addQueryParameter("sign", sign)
                .build();
        Request.Builder requestBuilder = request.newBuilder();
        // header() replaces any value already set under each name, so these override same-named
        // headers set earlier, such as by the Retrofit declarations.
        requestBuilder
                .header(X_APP_NAME, DebugConfig.X_APP_NAME)
                .header(X_DEVICE_ID, DeviceInfo.getDeviceId(BaseApplication.getBaseApplication()))
                .header(X_OS, DebugConfig.PLATFORM)
                .header(X_OS_VERSION, Build.VERSION.RELEASE)
                .header(X_UA, DeviceInfo.getUserAgent(BaseApplication.getBaseApplication()))
                .header(X_CHANNEL, "" + WalleChannelReader.getChannel(BaseApplication.getBaseApplication()))
                .header(X_MANUFACTURER, Build.MANUFACTURER)
                .header(X_MODEL_RAW, Build.MODEL)
                .header(X_VERSION_CODE, "84400")
                .header(X_VERSION_NAME, "8.4.4")
                .header(X_SCREEN_WIDTH, String.valueOf(DeviceInfo.getDisplayMetrics(BaseApplication.getBaseApplication()).widthPixels))
                .header(X_SCREEN_HEIGHT, String.valueOf(DeviceInfo.getDisplayMetrics(BaseApplication.getBaseApplication()).heightPixels));
        String umid = DeviceInfo.getUMID(BaseApplication.getBaseApplication());
        // This is skipped when the UMID is null or empty, which leaves the header absent rather
        // than blank.
        if (!TextUtils.isEmpty(umid)) {
            requestBuilder.header(X_UMID, umid);
        }
        requestBuilder.url(httpUrl);
        return chain.proceed(requestBuilder.build());
    }
}
