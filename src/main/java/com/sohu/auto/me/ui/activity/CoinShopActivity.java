/*
 * Hosts the coin shop web page in a WebView and connects it to native code. onInitView builds the
 * page URL from the session, configures the WebView, then loads the page with the auth header;
 * links whose host matches SOHU_SCHEME are reloaded with that header too. The page sends JSON
 * through the "android" interface, either to open login or to have native code run a GET or POST.
 * The answer, success or failure, is serialized and passed back by calling the JavaScript function
 * named in mCallback, and a session update calls that same function with a login flag. The back
 * key and finish() step through web history before the activity closes.
 */
package com.sohu.auto.me.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.me.entity.JsInteractiveParam;
import com.sohu.auto.me.net.AccountAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/my/coinMarket")
public class CoinShopActivity extends BaseActivity
{

    private SHAutoActionbar actionbar;
    private SHWebView webView;
    private FrameLayout webViewContainer;
    private String mUrl;
    /**
     * Name of the JavaScript function that receives answers. Each fetch message sets it and
     * requestInJs reads it when a response arrives, so only the most recent name is kept.
     */
    private String mCallback;

    /**
     * Keys read from each bridge message: the message type and its argument.
     */
    private final String ACTION = "action";
    private final String PARAM = "param";
    /**
     * Host that isSohuUrl accepts, both exactly and as a parent domain.
     */
    private final String SOHU_SCHEME = "auto.sohu.com";

    /**
     * One map reused for every load; getAuthorizedHeader changes it in place before returning it.
     */
    private Map<String, String> mHeaders = new HashMap<>();

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_coin_shop;
    }

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }
    @Override
    protected void initConfigBeforeSetContentView() {
        setOpenSlideLayout(false);
        super.initConfigBeforeSetContentView();
    }

    @Override
    protected void onInitView()
    {
        actionbar = (SHAutoActionbar) findViewById(R.id.coin_shop_toolbar);
        actionbar.setTitle(getString(R.string.me_fragment_coin_shop_text));
        initUrl();
        initWebView();
        webView.loadUrl(mUrl, getAuthorizedHeader());
    }

    private void initUrl() {
        int isLogin = 0;
        int coin = 0;
        // 初始化商城地址参数
        if (Session.getInstance().isLogin()) {
            isLogin = 1;
            coin = Session.getInstance().getAssetsCoin();
        }
        // A logged-out session gives 0 and 0; a logged-in user with 120 coins gives 1 and 120. A
        // fresh timestamp is added each time the URL is built.
        mUrl = String.format(DebugConfig.COIN_SHOP_URL, isLogin, coin, SecureUtils.getTimeStamp());
    }

    private void initWebView()
    {
        webViewContainer = (FrameLayout) findViewById(R.id.fl_web_view_container);
        webView = new SHWebView(this);
        webViewContainer.addView(webView);

        WebSettings webSettings = webView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only when the app is built debuggable.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
            {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (mUrl.startsWith("file://")){
            webSettings.setJavaScriptEnabled(false);
        }else{
            webSettings.setJavaScriptEnabled(true);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The session's agent string is appended after the WebView default, separated by a space.
        String ua = webSettings.getUserAgentString() + " " + Session.getInstance().getUserAgent();
        webSettings.setUserAgentString(ua);
        // Pages are never served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTP resources inside an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A matching host is loaded here with the auth header, and true is returned so the
                // WebView does not load it a second time. Any other URL falls to the default
                // handling, which lets the WebView load it itself without the header.
                boolean isSuperCall = false;
                if (isSohuUrl(url)) {
                    webView.loadUrl(url, getAuthorizedHeader());
                } else {
                    isSuperCall = true;
                }
                return isSuperCall ? super.shouldOverrideUrlLoading(view, url) : true;
            }
        });

        // Exposed to page scripts as window.android; postMessage is its only method.
        webView.addJavascriptInterface(new CoinShopInterface(), "android");
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Only downloads whose URL ends in .apk are handed to the system viewer; other
            // downloads are ignored.
            if (url.endsWith(".apk")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Receives messages from page scripts as JSON such as {"action": ..., "param": ...}. For a
     * fetch, param is an object with url, callback, method and payload.
     */
    class CoinShopInterface {
        @JavascriptInterface
        public void postMessage(String data) {
            // Bridge calls arrive off the main thread. The whole handler is posted to the main
            // thread because webView.getUrl and the later WebView calls must run there.
            runOnUiThread(() -> {
                try {
                    // A message is acted on only if the signature check passes and the page now
                    // shown has an accepted host; otherwise it is dropped with no answer.
                    if (SecureUtils.isValidSignature() && isSohuUrl(webView.getUrl())) {
                        JSONObject jsonObj = new JSONObject(data);
                        int action = jsonObj.getInt(ACTION);
                        if (action == JsInteractiveParam.Action.ACTION_OTHER) {
                            int param = jsonObj.getInt(PARAM);
                            if (param == JsInteractiveParam.Param.LOGIN) {
                                // Login is opened unless isBlackIndustry reports true.
                                if (!SecureUtils.isBlackIndustry()){
                                    RouterManager.getInstance().startActivity("/account/login");
                                }
                            }
                        } else if (action == JsInteractiveParam.Action.ACTION_FETCH) {
                            JSONObject paramObj = jsonObj.getJSONObject(PARAM);
                            String url = paramObj.getString("url");
                            // Stored before the request starts; a later fetch replaces it, and any
                            // answer still pending then goes to the newer name.
                            mCallback = paramObj.getString("callback");
                            int method = paramObj.getInt("method");
                            // payload is required even for GET, since getString throws when the
                            // key is missing and the catch below then drops the message.
                            String payload = paramObj.getString("payload");
                            if (method == JsInteractiveParam.METHOD_GET) {
                                doGetRequest(url);
                            } else if (method == JsInteractiveParam.METHOD_POST){
                        // Each top-level value is read with getString, so values that are not
                        // strings arrive as text; for example {"id":5} puts id with the string
                        // "5".
                        JSONObject payloadObj = new JSONObject(payload);
                                HashMap<String, String> postParam = new HashMap<>();
                                Iterator<String> keys = payloadObj.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = payloadObj.getString(key);
                                    postParam.put(key, value);
                                }
                                doPostRequest(url, postParam);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Posts through MissionApi with the current token. Both outcomes are serialized with
         * fastjson and passed to the same callback, so the page must tell them apart by content.
         */
        private void doPostRequest(String url, Map<String, String> param) {
            MissionApi.getInstance().coinShopPost(url, Session.getInstance().getAuthToken(), param)
                    .compose(TransformUtils.defaultNetConfig(CoinShopActivity.this))
                    .subscribe(new NetSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            requestInJs(JSON.toJSONString(data));
                        }

                        @Override
                        public void onFailure(NetError error) {
                            requestInJs(JSON.toJSONString(error));
                        }
                    });
        }

        /**
         * Works like doPostRequest, but as a GET with no body.
         */
        private void doGetRequest(String url) {
            MissionApi.getInstance().nativeGetApi(url, Session.getInstance().getAuthToken())
                    .compose(TransformUtils.defaultNetConfig(CoinShopActivity.this))
                    .subscribe(new NetSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            requestInJs(JSON.toJSONString(data));
                        }

                        @Override
                        public void onFailure(NetError error) {
                            requestInJs(JSON.toJSONString(error));
                        }
                    });
        }
    }

    /**
     * Compares hosts without regard to case. The constant itself, or any host ending in "."
     * followed by it, gives true. A host that ends in the same letters with no dot before them
     * gives false, as does a null URL or one with no host.
     */
    private boolean isSohuUrl(String url) {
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
     * Adds the token header when a token exists and removes it otherwise, so a load after logout
     * carries no old token.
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
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through page history; the key gets normal handling only when there is
        // nothing to go back to.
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
        InterstitialManager.getInstance().showAd(this, "coinmarket");
    }

    @Override
    public void finish()
    {
        // Every call to finish first steps back in the page, and the activity closes only once
        // history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // super.onDestroy runs first. The page is then asked to run window.clearStorage before the
        // view is detached and destroyed.
        if (webView != null) {
            webView.loadUrl("javascript:window.clearStorage()");
            webView.clearHistory();
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Two request codes are routed to the WebView: code 1 passes true with no Uri, and code 2
        // passes the Uri returned in the data. For code 2, a missing Intent or Uri ends here with
        // no callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                webView.onActivityCallBack(true, null);
            } else if (requestCode == 2) {
                if (null == data) {
                    return;
                }
                Uri result = data.getData();
                if (null == result) {
                    return;
                }
                webView.onActivityCallBack(false, result);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel the WebView is still told, with true only for code 1 and no Uri.
            webView.onActivityCallBack(requestCode == 1, null);
        }
    }

    /**
     * Runs the upstream on the IO scheduler, delivers on the main thread and binds to the activity
     * lifecycle, so requestInJs touches the WebView on the main thread.
     */
    private <T> Observable.Transformer<T, T> defaultRxConfig()
    {
        return tObservable -> tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }


    /**
     * Calls the page function as javascript:name(response). loadUrl decodes percent escapes in
     * javascript: URLs, so each % is first turned into %25; a response containing 5% then reaches
     * the page as 5%, not as a decoded escape.
     */
    private void requestInJs(String responseString) {
        StringBuilder jsSb = new StringBuilder();
        jsSb.append("javascript:")
                .append(mCallback)
                .append("(")
                .append(responseString.replace("%", "%25"))
                .append(")");
        String loadJsUrl = jsSb.toString();
        webView.loadUrl(loadJsUrl);
    }
    /**
     * 登录成功，更新assets;
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSessionEvent(UpdateSessionEvent requestEvent) {
        // After a session change the wallet is fetched again with the new token. Success calls
        // mCallback with { isLogin: true } and failure with { isLogin: false }, using whatever
        // name the last fetch message set.
        AccountAPI.getInstance()
                .getWalletAssets(Session.getInstance().getAuthToken())
                .compose(defaultRxConfig())
                .subscribe(new ResponseSubscriber<Assets>() {
                    @Override
                    public void onSuccess(Assets assets) {
                        requestInJs("{ isLogin: true }");
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        requestInJs("{ isLogin: false }");
                    }
                });
    }

}
