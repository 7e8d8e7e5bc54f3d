/*
 * Shows the invitation page in a WebView that reports scrolling, under a transparent toolbar whose
 * background follows the scroll position. onInitView creates the presenter, sets up the toolbar
 * and the WebView, builds the URL from the session and loads it with the auth header. Page scripts
 * post JSON messages to open login, share the invite code, copy text, or run a GET or POST.
 * Fetches go to the presenter, which answers through requestCallback so the named JavaScript
 * function receives the result. On resume, a recorded share success is reported as a mission, and
 * a session update rebuilds the URL and reloads the page.
 */
package com.sohu.auto.me.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.push.PushManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.ClipBoardUtil;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.ToolBarGradient;
import com.sohu.auto.base.utils.UriEncodeUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.InviteContract;
import com.sohu.auto.me.entity.JsInteractiveParam;
import com.sohu.auto.me.entity.MissionModel;
import com.sohu.auto.me.presenter.InvitePresenter;
import com.sohu.auto.me.ui.widget.ScrollCallbackWebview;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/my/invite")
public class InviteActivity extends BaseActivity implements InviteContract.IInviteView
{
    private SHAutoActionbar toolbar;

    private ScrollCallbackWebview mWebView;

    private FrameLayout flWebview;

    private String mUrl;

    private ToolBarGradient mToolBarGradient;

    /**
     * Scroll distance in dp over which the toolbar gradient runs; initActionBar converts it to
     * pixels.
     */
    private int mTotalGradientDp = 65;

    /**
     * Invite code of the logged-in user, or null when logged out; the share dialog is opened only
     * when it is not empty.
     */
    private String mCode;

    private int mIsLogin;

    private InviteContract.IInvitePresenter mPresenter;

    private Map<String, String> mHeaders = new HashMap<>();

    private ShareDialog mShareDialog;

    /**
     * Kept so onResume can pass the last shared content to the share mission request.
     */
    private ShareContent mShareContent;

    private boolean isShareSuccess;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_invite;
    }

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }

    @Override
    protected void initConfigBeforeSetContentView()
    {
        // Locks portrait and makes the status bar transparent with dark icons. onInitView then
        // turns off fitsSystemWindows so the content draws beneath the status bar.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        PushManager.getInstance().onAppStart();
        StatusBarUtils.setStatusBarColor(this, "#00FFFFFF");
        StatusBarUtils.setStatusBarDark(this, true);
    }

    @Override
    protected void onInitView()
    {
        View parent = findViewById(R.id.rl_parent);
        parent.setFitsSystemWindows(false);

        // The new presenter is not kept here. mPresenter is filled only through setPresenter,
        // which must happen before any fetch message or resume that uses it.
        new InvitePresenter(this, new MissionRepository(this));
        // The action bar is set up before the WebView, so mToolBarGradient exists before the first
        // scroll callback fires.
        initActionBar();
        initWebView();
        initUrl();
        mWebView.loadUrl(mUrl, getAuthorizedHeader());
    }

    private void initWebView()
    {
        flWebview = (FrameLayout) findViewById(R.id.fl_webview);
        mWebView = new ScrollCallbackWebview(this);
        flWebview.addView(mWebView);
        mWebView.addJavascriptInterface(new InviteActivity.InviteInterface(), "android");

        // Each vertical scroll offset drives the toolbar gradient.
        mWebView.setOnScrollChangedCallback((newx, y) -> {
            mToolBarGradient.toolBarGradient(y);
        });
    }

    private void initActionBar()
    {
        toolbar = (SHAutoActionbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        toolbar.setTitleLineVisible(false);
        toolbar.setTitle(getString(R.string.me_fragment_invite_text));
        toolbar.setRightTx(getString(R.string.invite_rule));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height keeps the toolbar below the transparent
        // status bar.
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setListener(actionBarEvent -> {
            if (actionBarEvent == SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK) {
                RouterManager.getInstance().startActivity("/me/InviteRuleActivity");
            }
        });
        mToolBarGradient = new ToolBarGradient(this);
        mToolBarGradient.setmToolBar(toolbar);
        mToolBarGradient.setmTotalPx(DeviceInfo.dip2Px(this, mTotalGradientDp));
    }

    /**
     * 为webview的请求提供认证头信息
     *
     * @return Authorized Map
     */
    public Map<String, String> getAuthorizedHeader()
    {
        // Shares one map across loads; the token header is put in when a token exists and removed
        // otherwise.
        Session session = Session.getInstance();
        if (session.getAuthToken() != null) {
            mHeaders.put("X-SA-AUTH", session.getAuthToken());
        } else {
            mHeaders.remove("X-SA-AUTH");
        }
        return mHeaders;
    }

    private void showShareDialog(String code)
    {
        // Fills the share URL format with the invite code, the URL-encoded nickname, a timestamp
        // and the app key. The nickname needs a logged-in user; a non-empty code implies one,
        // since initUrl sets the code only then.
        String shareUrl = String.format(DebugConfig.INVITE_SHARE_URL, code, UriEncodeUtils.encode(Session.getInstance().getUser().nickName), SecureUtils.getTimeStamp(), AuthApi.APP_KEY);
        mShareDialog = ShareDialog.getInstance(this, "Webview", -1L, -1);
        // The logo is the helper icon when DebugConfig.FLAVOR is driveHelper, and the launcher
        // icon otherwise.
        mShareContent = new ShareContent.Builder().setTitle(getString(R.string.invite_share_title)).setDescription(getString(R.string.invite_share_desc))
                .setSinaDescription(getString(R.string.invite_share_title) + getString(R.string.invite_share_desc))
                .setLogoCover(TextUtils.equals(DebugConfig.FLAVOR, "driveHelper")? BitmapFactory.decodeResource(getResources(), R.mipmap.logo_helper):
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setUrl(shareUrl).build();
        mShareDialog.withShareContent(mShareContent).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish()
    {
        // Every call to finish first steps back in the page, and the activity closes only once
        // history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //获取分享的回调
        isShareSuccess = ShareUtils.getShareResult(getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            //发送分享成功接口
            if (Session.getInstance().isLogin()) {
                mPresenter.requestShareMisson(mShareContent);
            }
            // The flag is reset whether or not the report was sent, so one share is handled on a
            // single resume only.
            ShareUtils.setShareResult(getApplicationContext(), "quiz_share_result", false);
        }
        InterstitialManager.getInstance().showAd(this, "invite");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaches the view from whatever parent holds it before destroying it.
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void setPresenter(InviteContract.IInvitePresenter presenter)
    {
        mPresenter = presenter;
    }


    /**
     * Called by the presenter with the response text and the callback name that came with the
     * request.
     */
    @Override
    public void requestCallback(String data, String callback)
    {
        requestInJs(data, callback);
    }

    /**
     * Builds the same javascript:name(data) call, escaping % to %25 so loadUrl's percent decoding
     * restores it. Here the callback name is passed with each call, not stored.
     */
    private void requestInJs(String data, String callBack)
    {
        StringBuilder jsSb = new StringBuilder();
        jsSb.append("javascript:")
                .append(callBack)
                .append("(")
                .append(data.replace("%", "%25"))
                .append(")");
        String loadJsUrl = jsSb.toString();
        mWebView.loadUrl(loadJsUrl);
    }

    @Override
    public void completeMissionSuccess(MissionResponse commitMission)
    {
        // Plays the coin animation with the coin count from the mission response.
        CoinAnimUtil.showCoinAnim(commitMission.coin);
    }

    @Override
    public void completeMissionFail(NetError error)
    {

    }

    /**
     * 登录成功，刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSessionEvent(UpdateSessionEvent requestEvent)
    {
        // The code and login flag may have changed, so the URL is rebuilt before the page reloads
        // with the new header.
        initUrl();
        mWebView.clearHistoryAndLoadUrl(mUrl, getAuthorizedHeader());
    }

    private void initUrl() {
        // A logged-out session gives flag 0 and a null code; a logged-in one gives 1 and the
        // user's code.
        mIsLogin = Session.getInstance().isLogin() ? 1 : 0;
        mCode = Session.getInstance().isLogin() ? Session.getInstance().getUser().code : null;
        mUrl = String.format(DebugConfig.INVITE_URL, mCode, mIsLogin);
    }
    /**
     * Bridge for page scripts, registered as window.android. Its postMessage runs on the WebView's
     * bridge thread, so any UI work inside it is posted with runOnUiThread.
     */
    private class InviteInterface
    {
        @JavascriptInterface
        public void postMessage(String data)
        {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int action = jsonObject.getInt("action");
                if (action == JsInteractiveParam.Action.ACTION_OTHER) { //处理掉登录和分享
                    int param = jsonObject.getInt("param");
                    switch (param) {
                        case JsInteractiveParam.Param.LOGIN: //login
                            if (!SecureUtils.isBlackIndustry()){
                                RouterManager.getInstance().startActivity("/account/login");
                            }
                            break;
                        case JsInteractiveParam.Param.INVITE://分享调用native
                            if (!TextUtils.isEmpty(mCode)) {
                                // Copies mCode when the message arrives, so the dialog uses the
                                // code that was current when the page asked.
                                final String shareCode = mCode;
                                runOnUiThread(() -> showShareDialog(shareCode));
                            }
                            break;
                        case JsInteractiveParam.Param.COPY: //复制
                            // The text to copy comes from extra. A missing key throws and is
                            // caught below, and an empty value is ignored.
                            String inviteCode = jsonObject.getString("extra");
                            if (!TextUtils.isEmpty(inviteCode)) {
                                ClipBoardUtil.copyText(getApplicationContext(), inviteCode);
                                runOnUiThread(() -> ToastUtils.show(getApplicationContext(), getString(R.string.invite_copy_success)));
                            }
                            break;
                        default:
                            break;
                    }
                } else if (action == JsInteractiveParam.Action.ACTION_FETCH) {
                    Gson gson = new Gson();
                    //解析到param对象
                    MissionModel.Param model = gson.fromJson(jsonObject.getString("param"), MissionModel.Param.class);
                    if (model.getMethod() == JsInteractiveParam.METHOD_GET) {
                        // GET and POST both go to the presenter with only the URL and the callback
                        // name; other method values are ignored.
                        mPresenter.getRequest(model.getUrl(), model.getCallback());
                    } else if (model.getMethod() == JsInteractiveParam.METHOD_POST) {
                        mPresenter.postRequest(model.getUrl(), model.getCallback());
                    }
                }
            } catch (JSONException e) {
                // A message that fails to parse as JSON is logged and dropped.
                e.printStackTrace();
            }
        }
    }
}
