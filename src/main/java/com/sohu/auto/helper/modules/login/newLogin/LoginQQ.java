/*
 * Logs a user in with a QQ account, through either the Tencent SDK or an embedded WebView, then
 * fetches the QQ profile and builds the parameters for the server's third-party login post. login
 * registers the caller's listener and hands an OnAuthorizationListener to authoriztionType. Either
 * BaseUiListener.onComplete or WebViewQq.onPageStarted stores the token, expiry and openid in
 * fields and reports them to mOnAuthorizationListener. The success callback then requests the user
 * info asynchronously, and irl stores it and continues with onlogin. getParams reads the token,
 * expiry, openid and qqUserInfo fields, so it needs both steps to have finished; the static
 * mQQAuth is shared across instances and replaced on each construction.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.protocol.login.newLogin.LoginQqUserInfoRequest;
import com.sohu.auto.helper.protocol.login.newLogin.LoginQqUserInfoResponse;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.StringUtils;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq登陆
 *
 */
public class LoginQQ extends AbstractLoginType {
    /** APP_KEY **/
    public static final String APP_KEY = "YOUR_QQ_APP_ID";
    /** CLIENT_SECRET **/
    public static final String CLIENT_SECRET = "YOUR_QQ_CLIENT_SECRET";
    /** 回调页面的地址 **/
    public static final String REDIRECT_URL = URLEncoder.encode("http://open.z.qq.com/moc2/success.jsp");
    /** 获取用户授权的URL地址 **/
    public static final String AUTHORIZ_URL = "https://graph.qq.com/oauth2.0/authorize";
    /** 获取用户的openid数据 **/
    public static final String OPENID_URL = "https://graph.qq.com/oauth2.0/me";
    /** 指定返回的response_type为token **/
    public static final String RESPONSE_TYPE = "token";
    /** 授权的作用域 **/
    public static final String SCOPE = "all";
    /** qq授权实例 **/
    public static QQAuth mQQAuth;
    /**
     * Charset that getAuthorizeURL uses to URL-encode the client id.
     */
    public final String encoding = "utf-8";
    /** qq 登陆实例 */
    private Tencent mTencent;
    /** 过期时间 **/
    private Long expiresIn;
    /** qq用户唯一标识 **/
    private String openid;
    /** qq登陆返回得token **/
    private String accessToken;
    /** qq用户信息 **/
    private LoginQqUserInfoResponse.QQUserInfo qqUserInfo;
    /**
     * Handles the user-info reply: it keeps the profile in qqUserInfo and moves on to onlogin only
     * when the profile is present; a null profile reports code 0 to the login listener.
     */
    private IResponseListener irl = new IResponseListener() {
        @Override
        public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
            LoginQqUserInfoResponse lquir = (LoginQqUserInfoResponse) response;
            qqUserInfo = lquir.getQQUserInfo();
            if (qqUserInfo != null) {
                // 对qq用户信息进行处理
                onlogin(mOnLoginListener);
            } else {
                mOnLoginListener.onFailed(0, "qq用户信息获取失败");
            }
        }
    };
    /**
     * Reports failure only when an error response is supplied; a null errorResponse produces no
     * callback at all.
     */
    private IErrorListener il = new IErrorListener() {

        @Override
        public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
            if (errorResponse != null) {
                mOnLoginListener.onFailed(0, "qq用户信息获取失败");
            }
        }
    };

    /**
     * Logs out and drops any QQAuth left by an earlier instance before creating fresh Tencent and
     * QQAuth objects for this app id, so the static mQQAuth belongs to the latest instance.
     */
    public LoginQQ(BaseActivity context) {
        super(context);
        if (mQQAuth != null) {
            mQQAuth.logout(context);
            mQQAuth = null;
        }
        mTencent = Tencent.createInstance(APP_KEY, context);
        mQQAuth = QQAuth.createInstance(APP_KEY, context);
    }

    @Override
    public void login(final OnLoginListener listener) {
        addOnLoginListener(listener);
        // On success the credentials are stored through the setters before the profile request is
        // sent, because getParams later reads these fields.
        authoriztionType(new OnAuthorizationListener() {

            @Override
            public void onSuccessed(String accessToken, Long expiresIn, String openid) {
                setAccessToken(accessToken);
                setExpiresIn(expiresIn);
                setOpenid(openid);
                // 向服务器发出请求 获取qq用户信息
                ClientSession.getInstance().asynGetResponse(new LoginQqUserInfoRequest(accessToken, APP_KEY, openid), irl, il);
            }

            @Override
            public void onFailed(int code) {
                // Code 1 comes from BaseUiListener.onCancel, while the SDK error and JSON parse
                // paths report 0, so only a user cancel gets the cancel message.
                if (1 == code) {
                    listener.onFailed(code, "用户取消操作");
                } else {
                    listener.onFailed(code, "登录失败请从新登录");
                }
            }
        });
    }

    @Override
    public void authorization() {
        // SDK login with scope "all"; the outcome is delivered to a new BaseUiListener rather than
        // returned.
        mTencent.login(context, SCOPE, new BaseUiListener());
    }

    @Override
    public String getPageName() {
        return SCOPE;
    }

    @Override
    public String getAuthorizeURL() {
        // Builds the token-flow authorize URL: the base plus client_id (encoded key),
        // response_type=token, redirect_uri, display=mobile and scope=all. REDIRECT_URL is already
        // encoded when the class loads, so it is appended unchanged.
        StringBuilder sb = new StringBuilder(AUTHORIZ_URL + "?");
        try {
            sb.append("client_id=" + URLEncoder.encode(APP_KEY, encoding));
            sb.append("&response_type=" + RESPONSE_TYPE);
            sb.append("&redirect_uri=" + REDIRECT_URL);
            sb.append("&display=mobile");
            // With SCOPE fixed at "all" this check always passes, so the scope parameter is always
            // present.
            if (!StringUtils.isEmpty(SCOPE)) {
                sb.append("&scope=" + SCOPE);
            }
        } catch (Exception e) {
        }

        return sb.toString();
    }

    @Override
    public String getRedirectURI() {
        return super.getRedirectURI();
    }

    @Override
    public WebViewClient getWebViewClient(AuthWithWeb.AuthWithWebListener listener) {
        // The base client returned here is discarded and a WebViewQq is returned in its place;
        // only the base call's effect on this object is kept.
        super.getWebViewClient(listener);
        return new WebViewQq();
    }

    /**
     * 分析获取access_token，具体的URL为:http://domain_name
     * /callback#access_token=12345&expires_in=3600
     *
     * @param url
     */
    private void getAccessToke(String url) {

        // Reads the pairs after '#'. For example, a URL ending in
        // #access_token=ABC&expires_in=3600&openid=XYZ splits into three pairs and sets
        // accessToken to ABC, expiresIn to 3600 and openid to XYZ. A URL without '#' leaves all
        // fields unchanged, and keys are matched with contains, so the key text may appear
        // anywhere in a pair.
        if (url.contains("#")) {

            String[] strs = url.substring(url.indexOf("#") + 1).split("&");

            for (int i = 0; i < strs.length; i++) {
                if (strs[i].contains("access_token")) {
                    String[] accessTokens = strs[i].split("=");
                    accessToken = accessTokens[1];
                }
                if (strs[i].contains("expires_in")) {
                    String[] expiresIns = strs[i].split("=");
                    // An empty value after '=' keeps the previous expiresIn; the openid check
                    // below does the same.
                    if (!StringUtils.isEmpty(expiresIns[1])) {
                        expiresIn = Long.parseLong(expiresIns[1]);
                    }
                }
                if (strs[i].contains("openid")) {
                    String[] openids = strs[i].split("=");
                    if (!StringUtils.isEmpty(openids[1])) {
                        openid = openids[1];
                    }
                }
            }

        }
    }

    @Override
    public String getLoginPostUrl() {
        // Server path for third-party account login; the password login in LoginSohu posts to a
        // different path.
        return "/external/login_tpa.at";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Besides building the list, this sets the session user name to the openid and replaces
        // the application-wide sSettingsUtil with one for this openid, then mirrors each parameter
        // into it.
        ClientSession.getInstance().setUserName(openid);
        AutoApplication autoApplication = (AutoApplication) context.getApplication();
        autoApplication.sSettingsUtil = new SettingsUtil(context, openid);
        // Turns the relative lifetime in seconds into an absolute time in milliseconds. For
        // example, expiresIn 3600 at a current time of 1,000,000 ms gives 3,600,000 + 1,000,000 =
        // "4600000".
        String accountExpiresIn = expiresIn * 1000L + System.currentTimeMillis() + "";
        List<NameValuePair> myList = new ArrayList<NameValuePair>();
        myList.add(new BasicNameValuePair("accountType", "1"));
        autoApplication.sSettingsUtil.putString("accountType", "1");
        myList.add(new BasicNameValuePair("token", accessToken));
        autoApplication.sSettingsUtil.putString("token", accessToken);
        myList.add(new BasicNameValuePair("accountExpiresIn", accountExpiresIn));
        autoApplication.sSettingsUtil.putString("accountExpiresIn", accountExpiresIn);
        myList.add(new BasicNameValuePair("accountId", openid));
        autoApplication.sSettingsUtil.putString("accountId", openid);
        myList.add(new BasicNameValuePair("appType", "2"));
        autoApplication.sSettingsUtil.putString("appType", "2");
        myList.add(new BasicNameValuePair("deviceType", "1"));
        autoApplication.sSettingsUtil.putString("deviceType", "1");
        // The device identifier held by ClientSession is sent as appToken.
        myList.add(new BasicNameValuePair("appToken", ClientSession.getInstance().IMEI));
        autoApplication.sSettingsUtil.putString("appToken", ClientSession.getInstance().IMEI);
        myList.add(new BasicNameValuePair("figureUrl", qqUserInfo.getFigureurl_qq_1()));
        autoApplication.sSettingsUtil.putString("figureUrl", qqUserInfo.getFigureurl_qq_1());
        myList.add(new BasicNameValuePair("nickname", qqUserInfo.getNickname()));
        autoApplication.sSettingsUtil.putString("nickname", qqUserInfo.getNickname());
        myList.add(new BasicNameValuePair("salt", ""));
        autoApplication.sSettingsUtil.putString("salt", "");
        // Only the exact value "女" maps to "0"; every other value, null included, maps to "1".
        if ("女".equals(qqUserInfo.getGender())) {
            myList.add(new BasicNameValuePair("gender", "0"));
            autoApplication.sSettingsUtil.putString("gender", "0");
        } else {
            myList.add(new BasicNameValuePair("gender", "1"));
            autoApplication.sSettingsUtil.putString("gender", "1");
        }
        return myList;
    }

    class WebViewQq extends MyWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only a URL that carries all three keys counts as the redirect result, and other
            // pages load normally. onFinish runs only when a web listener was supplied.
            if (url.contains("access_token") && url.contains("expires_in") && url.contains("openid")) {
                getAccessToke(url);
                mOnAuthorizationListener.onSuccessed(accessToken, expiresIn, openid);
                // 加载结束后的操作
                if (myAuthWithWebListener != null) {
                    myAuthWithWebListener.onFinish();
                }
            }

        }

        @Override
        public void onLoadResult(String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 处理跳转链接
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Bridges the SDK callbacks to mOnAuthorizationListener, checking it for null each time, since
     * it may not be set.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            if (mOnAuthorizationListener != null) {
                mOnAuthorizationListener.onFailed(1);
            }
        }

        @Override
        public void onComplete(Object result) {
            // Fields are assigned in order, so a missing openid throws after expiresIn and
            // accessToken have already been overwritten, and the failure is reported as code 0.
            JSONObject js = (JSONObject) result;
            try {
                expiresIn = js.getLong("expires_in");
                accessToken = js.getString("access_token");
                openid = js.getString("openid");
                if (mOnAuthorizationListener != null) {
                    mOnAuthorizationListener.onSuccessed(accessToken, expiresIn, openid);
                }
            } catch (JSONException e) {
                if (mOnAuthorizationListener != null) {
                    mOnAuthorizationListener.onFailed(0);
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {
            if (mOnAuthorizationListener != null) {
                mOnAuthorizationListener.onFailed(0);
            }
        }
    }

}
