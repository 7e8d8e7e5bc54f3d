package com.sohu.auto.base.config;

import android.net.Uri;

import java.util.Locale;

/**
 * Build settings and the server endpoints the app calls. Every endpoint is built from one base
 * URL: the Java system property {@code auto.server} when it is set (e.g. http://127.0.0.1:8666,
 * the local server of stubs/server), else {@link #DEFAULT_SERVER}. {@link #reset()} builds them
 * again after the property or the flavor changed.
 */
public class DebugConfig {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8666";

    public static boolean DEBUG = false;
    public static String FLAVOR = "driveHelper";
    public static boolean DEVELOPER_MODE_ENABLED = false;

    public static final String PLATFORM = "Android";
    public static final String PRODUCT_NAME = "helper";
    public static final int HEAD_LINE_FROM = 2;
    public static String X_APP_NAME = "driveHelper";

    // ids of the SDKs the app signs in to (stand-ins here)
    public static final String BUGLY_APP_ID = "bugly-app-id";
    public static final String SHARE_SDK_APP_KEY = "share-sdk-app-key";
    public static final String SHARE_SDK_APP_SECRET = "share-sdk-app-secret";
    public static final String XIAO_MI_APP_ID = "xiaomi-app-id";
    public static final String XIAO_MI_APP_KEY = "xiaomi-app-key";
    public static final String MEIZU_APP_ID = "meizu-app-id";
    public static final String MEIZU_APP_KEY = "meizu-app-key";

    // REST endpoints (Retrofit base URLs, each under its own path on the server)
    public static String INDEX_AD_ENDPOINT;
    public static String SEARCH_ENDPOINT;
    public static String NEWS_EXTRACTMODEL;
    public static String HEADLINE_API;
    public static String HEADLINE_PHOTO;
    public static String COMMENT_API;
    public static String COLLECTION;
    public static String QUAN_BACKEND;
    public static String AUTHOR_DETAIL;

    // web pages (MISSION_URL, INVITE_URL and COIN_SHOP_URL take the values their screens format in)
    public static String USER_PROTOCOL;
    public static String PERSON_PRIVACY_AUTO;
    public static String PERSON_PRIVACY_HELPER;
    public static String OLD_CAR;
    public static String SOHU_AUTO_LOGO;
    public static String SHARE_MODELS_URL;
    public static String SHARE_TRIMS_URL;
    public static String NEWS_DETAIL_URL;
    public static String WITHDRAW_FAQ;
    public static String MODEL_LOAN_BUY_CAR;
    public static String MISSION_URL;
    public static String INVITE_URL;
    public static String INVITE_SHARE_URL;
    public static String INVITE_RULE_URL;
    public static String HOT_CAR_RANK_MODEL_ID_URL;
    public static String HOT_CAR_MODEL_ID_URL;
    public static String DEALER_WAP_URL;
    public static String CUSTOMSERVICEURL;
    public static String COIN_SHOP_URL;

    static {
        reset();
    }

    /** The base URL the app talks to, without a trailing slash. */
    public static String server() {
        String server = System.getProperty("auto.server");
        if (server == null || server.trim().isEmpty()) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /**
     * Whether the URL's host is the server's host or one under it: only the server's pages get the
     * user's token and data.
     */
    public static boolean isServerUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String serverHost = Uri.parse(server()).getHost();
        if (host == null || serverHost == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        serverHost = serverHost.toLowerCase(Locale.ROOT);
        return host.equals(serverHost) || host.endsWith("." + serverHost);
    }

    public static void reset() {
        String s = server();
        INDEX_AD_ENDPOINT = s + "/api/";
        SEARCH_ENDPOINT = s + "/search/";
        NEWS_EXTRACTMODEL = s + "/extract/";
        HEADLINE_API = s + "/headline/";
        HEADLINE_PHOTO = s + "/photo/";
        COMMENT_API = s + "/comment/";
        COLLECTION = s + "/collection/";
        QUAN_BACKEND = s + "/quan/";
        AUTHOR_DETAIL = s + "/author/";

        USER_PROTOCOL = s + "/h5/protocol.html";
        PERSON_PRIVACY_AUTO = s + "/h5/privacy_auto.html";
        PERSON_PRIVACY_HELPER = s + "/h5/privacy_helper.html";
        OLD_CAR = s + "/h5/oldcar.html";
        SOHU_AUTO_LOGO = s + "/h5/logo.png";
        SHARE_MODELS_URL = s + "/h5/model/%s.html";
        SHARE_TRIMS_URL = s + "/h5/trim/%s.html";
        NEWS_DETAIL_URL = s + "/h5/news/%s.html";
        WITHDRAW_FAQ = s + "/h5/withdraw_faq.html";
        MODEL_LOAN_BUY_CAR = s + "/h5/loan.html";
        MISSION_URL = s + "/h5/mission.html?notification=%s&isLogin=%s&source=%s";
        INVITE_URL = s + "/h5/invite.html?code=%s&isLogin=%s";
        INVITE_SHARE_URL = s + "/h5/invite_share.html";
        INVITE_RULE_URL = s + "/h5/invite_rule.html";
        HOT_CAR_RANK_MODEL_ID_URL = s + "/h5/hot_rank/%s.html";
        HOT_CAR_MODEL_ID_URL = s + "/h5/hot/%s.html";
        DEALER_WAP_URL = s + "/h5/dealer/%s.html";
        CUSTOMSERVICEURL = s + "/h5/custom_service.html";
        COIN_SHOP_URL = s + "/h5/coin_shop.html?isLogin=%s&coin=%s&_ts=%s";
    }
}
