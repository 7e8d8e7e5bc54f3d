/*
 * Shows one web page in a BridgeWebView and gives it app data and actions through named JavaScript
 * bridge handlers. onCreate sets up the view with caching off, reads url and title from the
 * intent's "bundle" extra and registers the handlers. Handlers that open another screen (login,
 * bindPhone) park their callback in myCallBackFunction, and onResume answers it with the user JSON
 * when this activity comes back to the front; the share handler takes its callback out of that
 * field before sharing. A progress bar inside the view calls the page's ready handler once loading
 * reaches 100.
 */
package com.sohu.auto.helper.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.modules.login.newLogin.BindPhoneNumActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.utils.Jsbridge.BridgeHandler;
import com.sohu.auto.helper.utils.Jsbridge.BridgeWebView;
import com.sohu.auto.helper.utils.Jsbridge.CallBackFunction;
import com.sohu.auto.helper.utils.Jsbridge.DefaultHandler;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsBridgeActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private BridgeWebView webView;
    private String url;
    /**
     * Callback of the last login, bindPhone or share request from the page; only one is held, so a
     * newer request replaces one still waiting.
     */
    private CallBackFunction myCallBackFunction;
    private TextView titleTv;
    private String mTitle;
    private RelativeLayout backRl, closeRl, shareRl;
    /**
     * Thin horizontal bar added as a child of the web view and driven by WebChromeClient.
     */
    protected ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_js_bridge);
        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUserAgentString(
                ClientSession.sHeaderUserAgent);
        // The cache is cleared and caching turned off so each load fetches the page again.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Width fills the web view; height is 3 dp converted to pixels.
        progressbar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ToolUtil.dipToPx(this, 3)));
        webView.addView(progressbar);
        webView.setWebChromeClient(new WebChromeClient());
        titleTv = (TextView) findViewById(R.id.titleTv);
        shareRl = (RelativeLayout) findViewById(R.id.shareRl);
        backRl = (RelativeLayout) findViewById(R.id.backRl);
        closeRl = (RelativeLayout) findViewById(R.id.closeRl);
        shareRl.setVisibility(View.INVISIBLE);
        shareRl.setOnClickListener(this);
        backRl.setOnClickListener(this);
        closeRl.setOnClickListener(this);
        // Without the bundle, or with an empty url, no page is loaded and the title is left unset.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            url = bundle.getString("url");
            mTitle = bundle.getString("title");
        }
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
            titleTv.setText(mTitle);
        }
        currentUser();
        currentCars();
        currentCity();
        login();
        bindPhone();
        jsShare();
        feedback();
        registerDefaultHandler();
        showShareButton();
        hideShareButton();
    }

    private void showShareButton() {
        // The page shows or hides the share button; it starts INVISIBLE, which keeps its layout
        // space while hidden, and neither toggle handler answers the page's callback.
        webView.registerHandler("showShareButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                shareRl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideShareButton() {
        webView.registerHandler("hideShareButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                shareRl.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void registerDefaultHandler() {
        webView.setDefaultHandler(new DefaultHandler());
    }

    private void currentUser() {
        webView.registerHandler("currentUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getUserJson());
            }
        });
    }

    private String getUserJson() {
        User user = autoApplication.sUser;
        // User data is sent only when someone is logged in and the page now shown passes
        // DebugConfig.isServerUrl; otherwise the page's callback receives null.
        if (user == null || !DebugConfig.isServerUrl(webView.getUrl())) {
            return null;
        }
        JSONObject userJo = new JSONObject();
        try {
            // Maps app fields to page keys: said to id, nickName to nickname, trueName to uname,
            // mobileNum to mobile.
            userJo.put("id", user.said);
            userJo.put("nickname", user.nickName);
            userJo.put("uname", user.trueName);
            userJo.put("mobile", user.mobileNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJo.toString();
    }

    private void currentCars() {
        webView.registerHandler("currentCars", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // -1 means no limit and stays in place when data is not an integer, such as null
                // or "abc".
                int carId = -1;
                try {
                    carId = Integer.parseInt(data);
                } catch (Exception e) {
                }

                function.onCallBack(getCarsJson(carId));
            }
        });
    }

    private String getCarsJson(int carId) {
        List<Car> cars = autoApplication.sCarArrayList;
        JSONArray jsonArray = new JSONArray();
        // Pages that fail the server URL check get an empty JSON array.
        if (!DebugConfig.isServerUrl(webView.getUrl())) {
            return jsonArray.toString();
        }
        JSONObject carJn;
        for (int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);
            carJn = getCarJson(car);

            // Keeps cars whose list index is at most carId; data "1" returns the cars at index 0
            // and 1, while -1 returns every car. Cars whose JSON could not be built are skipped.
            if ((carId == -1 || i <= carId) && carJn != null) {
                jsonArray.put(carJn);
            }
        }
        return jsonArray.toString();
    }

    private JSONObject getCarJson(Car car) {
        JSONObject carJo = new JSONObject();
        try {
            carJo.put("licence_no", car.carNum);
            carJo.put("engine_no", car.engineNum);
            carJo.put("evin", car.evin);
            carJo.put("brand_id", car.brandId);
            carJo.put("model_id", car.modelId);
            carJo.put("brand_name", car.brandName);
            carJo.put("model_name", car.modelName);
            carJo.put("trim_id", "");

        } catch (JSONException e) {
            e.printStackTrace();
            // Null tells getCarsJson to leave this car out.
            carJo = null;
        }
        return carJo;

    }

    private void currentCity() {
        webView.registerHandler("currentCity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getCurrentCity());
            }
        });
    }

    private String getCurrentCity() {
        JSONObject cityJo = new JSONObject();
        try {
            // City code and name come from the application's static fields; lon and lat are always
            // sent empty.
            cityJo.put("city_code", autoApplication.sAdminCode);
            cityJo.put("city_name", autoApplication.sAdminName);
            cityJo.put("lon", "");
            cityJo.put("lat", "");

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cityJo.toString();
    }

    private void login() {
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Answered later in onResume with the user JSON, when this activity resumes after
                // the login screen.
                myCallBackFunction = function;
                startLoginActivity();
            }
        });
    }

    private void startLoginActivity() {
        IntentUtils.IntentBottomToTop(MyJsBridgeActivity.this,
                LoginActivityNew.class, null, null);
    }

    private void bindPhone() {
        webView.registerHandler("bindPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Answered the same way as login, in onResume once the bind-phone screen gives the
                // front back to this activity.
                myCallBackFunction = function;
                startbindPhoneActivity();
            }
        });
    }

    private void startbindPhoneActivity() {
        IntentUtils.IntentBottomToTop(MyJsBridgeActivity.this,
                BindPhoneNumActivity.class, 2, null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.backRl:
            goBack();
            break;

        case R.id.closeRl:
            closeActivity(MyJsBridgeActivity.class.getName());
            break;

        case R.id.shareRl:
            share();
            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // Back steps through the page's history first and leaves the screen only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity(MyJsBridgeActivity.class.getName());
        }
    }

    private void onLoadComplate() {
        // Tells the page through its SOHUWZBridgeReady handler that loading finished; the reply is
        // ignored.
        webView.callHandler("SOHUWZBridgeReady", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void share() {
        // defines and fires a 'shareButtonClick' DOM event carrying the bridge
        String shareStr = "function shareEvent() {    var doc = document;\n"
                + "    var shareEvent = doc.createEvent('Events');\n"
                + "    shareEvent.initEvent('shareButtonClick');\n"
                + "    shareEvent.bridge = SOHUWZBridge;\n"
                + "    doc.dispatchEvent(shareEvent);    }";
        // Two loads are needed: the first defines shareEvent in the page and the second calls it;
        // in the other order the call would hit an undefined function.
        webView.loadUrl("javascript:" + shareStr);
        webView.loadUrl("javascript:shareEvent()");
    }

    /**
     * General form of share: builds a page function that creates an Events event, attaches
     * SOHUWZBridge as its bridge property and dispatches it on document, then defines and calls
     * it. The function name also names the local event variable, so it must be a valid JavaScript
     * identifier; injectJsEvent("shareEvent", "shareButtonClick") produces the same script as
     * share.
     */
    protected void injectJsEvent(String functionName, String eventName) {

        StringBuffer sb = new StringBuffer();
        sb.append("function ");
        sb.append(functionName);
        sb.append("() {\n");
        sb.append("var doc = document;\n");
        sb.append("var ");
        sb.append(functionName);
        sb.append(" = doc.createEvent('Events');\n");
        sb.append(functionName);
        sb.append(".initEvent('");
        sb.append(eventName);
        sb.append("');\n");
        sb.append(functionName);
        sb.append(".bridge = SOHUWZBridge;\n");
        sb.append("doc.dispatchEvent(");
        sb.append(functionName);
        sb.append(");\n}");
        String eventStr = sb.toString();
        webView.loadUrl("javascript:" + eventStr);
        webView.loadUrl("javascript:" + functionName + "()");
    }

    private void jsShare() {

        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Stored here, then taken over at once by shareByYm.
                myCallBackFunction = function;
                shareByYm(data);
            }
        });
    }

    private void feedback() {
        webView.registerHandler("feedback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent();
                intent.setClass(MyJsBridgeActivity.this,
                        ConversationDetailActivity.class);
                FeedbackAgent feedbackAgent = new FeedbackAgent(
                        MyJsBridgeActivity.this);
                // Opens the feedback conversation screen with the id of the feedback agent's
                // default conversation.
                String conversationId = feedbackAgent.getDefaultConversation()
                        .getId();
                intent.putExtra("conversation_id",
                        conversationId);
                startActivity(intent);
            }
        });
    }

    private void shareByYm(String data) {
        Log.i("MyJsBridge share", data);
        // The callback moves into a local and the field is cleared, so onResume cannot answer the
        // share request with user JSON; the page hears back only when the status code is 200, with
        // an empty string.
        final CallBackFunction shareCallBack = myCallBackFunction;
        myCallBackFunction = null;
        UmengShare.share(this, data, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int stCode,
                    SocializeEntity socializeEntity) {
                if (200 == stCode && shareCallBack != null) {
                    shareCallBack.onCallBack("");
                }
            }
        });
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides and the page is told it is ready; below 100 the bar shows again
            // if hidden and takes the percentage, so a new load brings it back.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
                onLoadComplate();
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Answers a waiting login or bindPhone callback once, clearing the field first so a later
        // resume does not answer it again; the page gets null if the user is still not logged in
        // or the URL check fails.
        if (myCallBackFunction != null) {
            CallBackFunction callBack = myCallBackFunction;
            myCallBackFunction = null;
            callBack.onCallBack(getUserJson());
        }
    }

}
