/*
 * Shows the mission page in a WebView and bridges it to native code. On start it builds the page
 * URL from the notification permission and login state, adds a WebView to a container and loads
 * the URL with the auth token header. The page calls postMessage on the "android" object to jump
 * to native screens, to ask the presenter for GET or POST requests, or to open login. Presenter
 * results come back through requestCallback as a JavaScript call. A return from notification
 * settings, a mission-complete event or a session update rebuilds the URL and reloads the page
 * with its history cleared.
 */
package com.sohu.auto.me.ui.activity;

import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.event.MissionJumpEvent;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.MissionContract;
import com.sohu.auto.me.entity.JsInteractiveParam;
import com.sohu.auto.me.entity.MissionModel;
import com.sohu.auto.me.event.MissionCompleteEvent;
import com.sohu.auto.me.presenter.MissionPresenter;
import com.sohu.auto.me.ui.widget.ScrollCallbackWebview;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route( path = "/my/mission")
public class MissionActivity extends BaseActivity implements MissionContract.IMissionView {

    /**
     * One map is reused for every load; getAuthorizedHeader refreshes its token entry before each
     * use.
     */
    private Map<String,String> mHeaders = new HashMap<>();

    /**
     * Set when the page sends the user to the system notification settings, so the next onResume
     * reloads the page with the new permission state.
     */
    private boolean isRefresh;

    private boolean isNotificationEnable;

    /**
     * Held as 1 or 0 rather than a boolean because it is formatted into the URL that way.
     */
    private int isLogin;

    private String mUrl;

    private ScrollCallbackWebview mWebView;

    private FrameLayout flWebview;

    private SHAutoActionbar toolbar;

    private MissionContract.IMissionPresenter mPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mission;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void setPresenter(MissionContract.IMissionPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onInitView() {

        // Nothing is assigned here; mPresenter is set only through setPresenter, and fetch
        // messages from the page depend on it being set.
        new MissionPresenter(this,new MissionRepository(this));

        // Order matters: initUrl fills mUrl and initWebView creates mWebView, and both are needed
        // by the loadUrl below.
        initUrl();
        initActionBar();
        initWebView();

        mWebView.loadUrl(mUrl, getAuthorizedHeader());
    }

    private void initUrl() {
        isNotificationEnable = DeviceInfo.isNotificationEnable(this);
        isLogin = Session.getInstance().isLogin() ? 1 : 0;
        // The notification flag, the login flag as 1 or 0, and the fixed value 2 go into the
        // format; for a logged-in user with notifications on, the arguments are true, 1, 2.
        mUrl = String.format(DebugConfig.MISSION_URL,isNotificationEnable,isLogin,2);
    }

    private void initWebView() {
        flWebview = findViewById(R.id.fl_webview);
        // The WebView is created in code and added to the FrameLayout, which is why onDestroy has
        // to detach it from that parent.
        mWebView = new ScrollCallbackWebview(this);
        ViewCompat.setNestedScrollingEnabled(mWebView, false);
        flWebview.addView(mWebView);
        // The page reaches this object as window.android, so the name must match what the page's
        // script calls.
        mWebView.addJavascriptInterface(new MissionInterface(), "android"); //交互JS,必须先加上android标识符，否则失效
    }

    private void initActionBar(){
        toolbar = findViewById(R.id.toolbar);
    }

    public Map<String, String> getAuthorizedHeader() {
        Session session = Session.getInstance();
        // With no token the header is removed, so a token from an earlier load is not sent after
        // logout.
        if (session.getAuthToken() != null) {
            mHeaders.put("X-SA-AUTH", session.getAuthToken());
        } else {
            mHeaders.remove("X-SA-AUTH");
        }
        return mHeaders;
    }

    private class MissionInterface  {
        /**
         * The WebView calls this on its bridge thread, not the main thread. params is a JSON
         * string with an int "action" and a "param" whose type depends on the action.
         */
        @JavascriptInterface
        public void postMessage(String params) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing or non-integer field throws JSONException, which is caught below and
                // only logged, so malformed messages are ignored.
                int action = jsonObject.getInt("action");
                if (action == JsInteractiveParam.Action.ACTION_LINK) {

                    int actionParam = jsonObject.getInt("param");

                    switch (actionParam){
                        case JsInteractiveParam.Param.RECOMMEND:

                            // The sticky post keeps the event for subscribers that register later,
                            // such as the screen opened by finishActivity. Recommend and video
                            // both post 0; topic posts 1.
                            EventBus.getDefault().postSticky(new MissionJumpEvent(0));

                            finishActivity();

                            break;
                        case JsInteractiveParam.Param.VIDEO:

                            EventBus.getDefault().postSticky(new MissionJumpEvent(0));
                            finishActivity();

                            break;
                        case JsInteractiveParam.Param.TOPIC:

                            EventBus.getDefault().postSticky(new MissionJumpEvent(1));

                            finishActivity();

                            break;
                        case JsInteractiveParam.Param.STORE:

                            RouterManager.getInstance().startActivity("/my/coinMarket");

                            break;
                        case JsInteractiveParam.Param.PUSH:

                            DeviceInfo.toNotificationSetting(MissionActivity.this);

                            // The user leaves for system settings here; the flag makes onResume
                            // reload the page on return.
                            isRefresh = true;

                            break;
                        case JsInteractiveParam.Param.MISSION_TO_INVITE:
                            RouterManager.getInstance().startActivity("/my/invite");
                            break;

                        case JsInteractiveParam.Param.BIND_INVITE_CODE:
                            RouterManager.getInstance().startActivity("/me/bindInviteCodeActivity");
                            break;

                        case JsInteractiveParam.Param.MISSION_TO_WALLET:
                            // The wallet tab comes from the "tab" field of the same message and is
                            // passed on as a string.
                            int type = jsonObject.getInt("tab");
                            RouterManager.getInstance().createUri("/me/walletActivity")
                                    .addParams("type",String.valueOf(type))
                                    .buildByUri();

                            break;

                    }

                } else if (action == JsInteractiveParam.Action.ACTION_FETCH) {

                    Gson gson = new Gson();

                    // For fetch messages "param" is itself a JSON string holding the method, URL
                    // and callback name.
                    MissionModel.Param model = gson.fromJson(jsonObject.getString("param"),MissionModel.Param.class);

                    // Methods other than GET and POST are ignored.
                    if (model.getMethod() == JsInteractiveParam.METHOD_GET) {

                        mPresenter.getRequest(model.getUrl(),model.getCallback());

                    } else if (model.getMethod() == JsInteractiveParam.METHOD_POST) {

                        mPresenter.postRequest(model.getUrl(),model.getCallback());

                    }

                } else if (action == JsInteractiveParam.Action.ACTION_OTHER) {

                    int actionParam = jsonObject.getInt("param");

                    switch (actionParam){
                        case JsInteractiveParam.Param.LOGIN:
                            // Login is opened only when SecureUtils.isBlackIndustry() returns
                            // false.
                            if (!SecureUtils.isBlackIndustry()) {
                                RouterManager.getInstance().startActivity("/account/login");
                            }
                            break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestCallback(String param, String callback) {

        // Runs callback(param) in the page, with param inserted as a raw script expression. Each %
        // becomes %25 because loadUrl percent-decodes a javascript: URL, so "50%" reaches the
        // script intact. Example: callback "cb" with param {"a":1} gives javascript:cb({"a":1}).
        String url = "javascript:" + callback + "(" + param.replace("%", "%25") + ")";
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isRefresh) {
            // The flag is cleared before reloading so each trip to the settings screen causes one
            // reload.
            isRefresh = false;
            refreshWebView();
        }

        // The interstitial manager is asked for the "mission" slot on every resume, not only the
        // first.
        InterstitialManager.getInstance().showAd(this,"mission");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(MissionCompleteEvent missionCompleteEvent) {
        // Both events rebuild the URL, because the login or notification state it encodes may have
        // changed.
        refreshWebView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSessionEvent(UpdateSessionEvent event) {
        refreshWebView();
    }

    private void refreshWebView(){
        initUrl();
        // History is cleared so Back cannot return to pages loaded under the old state.
        mWebView.clearHistoryAndLoadUrl(mUrl, getAuthorizedHeader());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page history first; the base class handles it only when no
        // history is left.
        if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Any call to finish, including one triggered by the base class's back handling, steps
        // back in page history first. The activity closes only when no history remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else super.finish();

    }

    public void finishActivity() {
        // This does not finish the current activity; it opens the main screen route, where the
        // sticky MissionJumpEvent can be picked up.
        RouterManager.getInstance().startActivity("/main/MainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // The WebView is detached from its parent before destroy, and set to null so this
            // cleanup runs only once.
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
