/*
 * Loads a web page in a WebView and exposes a JavaScript bridge named "android". Through it the
 * page can ask native code to navigate, make authenticated GET or POST calls, start login, share,
 * set the title, or read client data. The page URL comes from shared preferences with a timestamp
 * appended. Links to portal.example hosts are reloaded with the session's X-SA-AUTH header, and
 * bridge messages are ignored unless the signature check passes and the current page is on such a
 * host. Native results return to the page by loading a "javascript:" URL that calls the
 * page-supplied callback name with JSON.
 */
package com.sohu.auto.me.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionApi;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.ActivityCenterModel;
import com.sohu.auto.me.entity.JsInteractiveParam;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.me.net.AccountAPI;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动中心
 */
@Route(path = "/me/ActivityCenter")
public class ActivityCenterActivity extends BaseActivity {

    /**
     * Keys read from each bridge message, whose top-level shape is {"action": int, "param": ...}.
     */
    private final String ACTION = "action";
    private final String PARAM = "param";

    private FrameLayout webViewContainer;
    private WebView webView;
    private SHAutoActionbar actionbar;

    /**
     * Compared against URL hosts, not schemes: isPortalUrl accepts this exact host or any
     * subdomain of it.
     */
    private final String SOHU_SCHEME = "portal.example";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_coin_shop;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        // Set before calling super so the flag is already in place when the base implementation
        // runs.
        setOpenSlideLayout(false);
        super.initConfigBeforeSetContentView();
    }

    @Override
    protected void onInitView() {
        actionbar = (SHAutoActionbar) findViewById(R.id.coin_shop_toolbar);
        // The millisecond timestamp makes each opening request a distinct URL. The WebView is also
        // set to LOAD_NO_CACHE.
        String url = ShareUtils.getStringSP(getApplicationContext(), "activity_center_url") + "?timestamp=" + System.currentTimeMillis();
        // Must run before loadUrl, because the WebView is only created inside initWebView.
        initWebView();
        webView.loadUrl(url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        webViewContainer = (FrameLayout) findViewById(R.id.fl_web_view_container);
        // Created in code, not inflated, so onDestroy can detach it from its container and destroy
        // it explicitly.
        webView = new WebView(this);
        webViewContainer.addView(webView);
        WebSettings settings = webView.getSettings();
        // Debug web-content only in debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        /*security*/
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // init web config
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        /*获得userAgent*/
        settings.setUserAgentString(settings.getUserAgentString() + " " + Session.getInstance().getUserAgent());
        // Every load goes to the network and never uses the HTTP cache.
        settings.setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(
                true);
        settings.setDomStorageEnabled(
                true);
        // Portal links are consumed and reloaded with auth headers by returning true. Any other
        // URL falls through to the default handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isPortalUrl(url)) {
                    webView.loadUrl(url, getAuthorizedHeader());
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        /*添加js与native的对象映射*/
        webView.addJavascriptInterface(new ActivityInterface(), "android");
    }

    private boolean isPortalUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(SOHU_SCHEME) || host.endsWith("." + SOHU_SCHEME);
    }

    /**
     * A single map is reused and rewritten on every call to getAuthorizedHeader.
     */
    private Map<String, String> mHeaders = new HashMap<>();

    /**
     * Puts the current token under X-SA-AUTH, or removes the key when there is no token, so a
     * token from an earlier session is not sent after logout.
     */
    private Map<String, String> getAuthorizedHeader() {
        Session session = Session.getInstance();
        if (session.getAuthToken() != null) {
            mHeaders.put("X-SA-AUTH", session.getAuthToken());
        } else {
            mHeaders.remove("X-SA-AUTH");
        }
        return mHeaders;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the page's history first and only closes the screen when
        // there is no history left.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
         /*InterstitialAd*/
        InterstitialManager.getInstance().showAd(ActivityCenterActivity.this, "coinmarket");
    }

    @Override
    public void finish() {
        // Any finish call, not only the back key, walks back one page while history remains, so
        // the screen closes only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes cleanup run once. The page's clearStorage function is invoked, and
        // the view is detached from its container before destroy.
        if (webView != null) {
            webView.loadUrl("javascript:window.clearStorage()");
            webView.clearHistory();
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Runs the work on the IO scheduler, delivers results on the main thread, and ties the
     * subscription to the activity lifecycle through bindToLifecycle.
     */
    private <T> Observable.Transformer<T, T> defaultRxConfig() {
        return tObservable -> tObservable.subscribeOn(Schedulers.io())
                .
                        observeOn(AndroidSchedulers.mainThread())
                .
                        compose(bindToLifecycle());
    }

    class ActivityInterface {
        @JavascriptInterface
        public void postMessage(final String data) {
            // Bridge calls arrive off the main thread, so the work is moved to the UI thread;
            // webView.getUrl, loadUrl and view updates must run there.
            runOnUiThread(() -> {
                try {
                    // Messages are dropped unless the signature check passes and the page
                    // currently shown is a portal host.
                    if (!SecureUtils.isValidSignature() || !isPortalUrl(webView.getUrl())) {
                        return;
                    }
                    // Example: {"action":<ACTION_LINK>,"param":<MISSION_TO_WALLET>,"tab":2} opens
                    // the wallet screen with type "2".
                    JSONObject jsonObj = new JSONObject(data);
                    int action = jsonObj.getInt(ACTION);
                    if (action == JsInteractiveParam.Action.ACTION_LINK) { // 0 -> 页面跳转
                        int jumpParam = jsonObj.getInt(PARAM);
                        switch (jumpParam) {
                            case JsInteractiveParam.Param.MISSION_TO_WALLET: // wallet
                                int tab = jsonObj.getInt("tab");
                                RouterManager.getInstance().createUri("/me/walletActivity")
                                        .addParams("type", String.valueOf(tab))
                                        .buildByUri();
                                break;
                            default:
                                break;
                        }
                    } else if (action == JsInteractiveParam.Action.ACTION_FETCH) { // 1 -> 发起网络请求
                        // A fetch request carries url, method and callback inside param. A method
                        // other than GET or POST is ignored without any reply.
                        JSONObject paramObj = jsonObj.getJSONObject("param");
                        String url = paramObj.getString("url");
                        int method = paramObj.getInt("method");
                        String callback = paramObj.getString("callback");
                        if (method == JsInteractiveParam.METHOD_GET) { // 0 -> get请求
                            doGetRequest(url, callback);
                        } else if (method == JsInteractiveParam.METHOD_POST) {
                            // The payload is optional and used only when it is a JSON object. Each
                            // value is read as a string, so {"id":5} becomes {"id":"5"}. Any other
                            // payload sends the POST with no parameters.
                            Object payloadObj = paramObj.opt("payload");
                            if (payloadObj != null && payloadObj instanceof JSONObject) {
                                JSONObject payload = (JSONObject) payloadObj;
                                Map<String, String> postParam = new HashMap<>();
                                for (Iterator iter = payload.keys(); iter.hasNext(); ) {
                                    String key = (String) iter.next();
                                    String value = payload.getString(key);
                                    postParam.put(key, value);
                                }
                                doPostRequest(url, postParam, callback);
                            } else {
                                doPostRequest(url, null, callback);
                            }
                        }
                    } else if (action == JsInteractiveParam.Action.ACTION_OTHER) { // 2 -> 参数提供的方法
                        int loginParam = jsonObj.getInt("param");
                        switch (loginParam) {
                            case JsInteractiveParam.Param.LOGIN: // login
                                // Login is started only when isBlackIndustry returns false.
                                if (!SecureUtils.isBlackIndustry()) {
                                    RouterManager.getInstance().startActivity("/account/login");
                                }
                                break;
                            case JsInteractiveParam.Param.SHARE: // share
                                JSONObject jsonShare = jsonObj.getJSONObject("extra");
                                String shareUrl = jsonShare.getString("url");
                                String content = jsonShare.getString("content");
                                String shareTitle = jsonShare.getString("title");
                                ShareContent.Builder builder = new ShareContent.Builder();
                                // The Sina description joins the content, the share URL and a
                                // resource postfix.
                                builder.setUrl(shareUrl).setTitle(shareTitle).setDescription(content)
                                        .setSinaDescription(content + shareUrl + getString(R.string.share_content_postfix))
                                        .setLogoCover(BitmapFactory.decodeResource(ActivityCenterActivity.this.getResources(),
                                                R.mipmap.ic_launcher));
                                ShareDialog.getInstance(ActivityCenterActivity.this, "Webview", -1L, -1)
                                        .withShareContent(builder.build())
                                        .show();
                                break;
                            case JsInteractiveParam.Param.TITLE: // title bar
                                JSONObject jsonTitle = jsonObj.getJSONObject("extra");
                                String title = jsonTitle.getString("title");
                                actionbar.setTitle(title);
                                break;
                            default:
                                break;
                        }
                    } else if (action == JsInteractiveParam.Action.GET_CLIENT_DATA) { // 4 -> 获取native的客户端数据
                        // For this action, param holds the name of the JavaScript callback that
                        // receives the client data.
                        String callback = jsonObj.getString("param");
                        ActivityCenterModel activityData = new ActivityCenterModel();
                        // app is 1 when FLAVOR compares equal to "auto", and 2 otherwise. status
                        // is 1 when logged in and 0 otherwise.
                        activityData.app = DebugConfig.FLAVOR == "auto" ? 1 : 2;
                        activityData.platform = 1; // android
                        activityData.push = 0;
                        activityData.status = Session.getInstance().isLogin() ? 1 : 0;
                        activityData.version = "8.4.4";
                        // When logged out, userId is an empty string rather than the said value.
                        activityData.userId = Session.getInstance().isLogin() ? Session.getInstance().getSaid() + "" : "";
                        activityData.timeStamp = System.currentTimeMillis();
                        String json = new Gson().toJson(activityData);
                        requestInJs(json, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Both outcomes call back: the response body or the NetError is serialised with fastjson
         * and passed to the callback, so the page hears back either way.
         */
        private synchronized void doGetRequest(final String url, final String callback) {
            MissionApi.getInstance().nativeGetApi(url, Session.getInstance().getAuthToken())
                    .compose(TransformUtils.defaultNetConfig(ActivityCenterActivity.this))
                    .subscribe(new NetSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            requestInJs(JSON.toJSONString(o), callback);
                        }

                        @Override
                        public void onFailure(NetError e) {
                            requestInJs(JSON.toJSONString(e), callback);
                        }
                    });
        }

        /**
         * A null param map sends the POST through nativePostApi with no body. Otherwise the map
         * goes through coinShopPost. Both branches report success or failure to the callback as
         * JSON.
         */
        private synchronized void doPostRequest(final String url, Map<String, String> param, final String callback) {
            if (param == null) {
                MissionApi.getInstance().nativePostApi(url, Session.getInstance().getAuthToken())
                        .compose(TransformUtils.defaultNetConfig(ActivityCenterActivity.this))
                        .subscribe(new NetSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                requestInJs(JSON.toJSONString(o), callback);
                            }

                            @Override
                            public void onFailure(NetError e) {
                                requestInJs(JSON.toJSONString(e), callback);
                            }
                        });
            } else {
                MissionApi.getInstance().coinShopPost(url, Session.getInstance().getAuthToken(), param)
                        .compose(TransformUtils.defaultNetConfig(ActivityCenterActivity.this))
                        .subscribe(new NetSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                requestInJs(JSON.toJSONString(o), callback);
                            }

                            @Override
                            public void onFailure(NetError e) {
                                requestInJs(JSON.toJSONString(e), callback);
                            }
                        });
            }
        }
    }

    private synchronized void requestInJs(String json, String callback) {
        // Percent signs are escaped because a javascript: URL is URL-decoded before it runs. For
        // example, "5%" in the JSON becomes "5%25" and reaches the page as "5%".
        String loadJsUrl = "javascript:" + callback + "(" + json.replace("%", "%25") + ")";
        webView.loadUrl(loadJsUrl);
    }

    /**
     * Runs on the main thread when the session changes. The wallet assets are fetched with the new
     * token, and the page reloads only if that call succeeds; a failure is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSessionEvent(UpdateSessionEvent event) {
        AccountAPI.getInstance().getWalletAssets(Session.getInstance().getAuthToken())
                .compose(this.<Response<Assets>>defaultRxConfig())
                .subscribe(new ResponseSubscriber<Assets>() {
                    @Override
                    public void onSuccess(Assets assets) {
                        webView.reload();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }
}
