/*
 * Signs a user in through Weibo and turns the result into the app's third-party login parameters.
 * login() registers the caller's listener and hands an OnAuthorizationListener to the inherited
 * authoriztionType. The token can come from one of three places: the SDK's SSO flow
 * (authorization, AuthListener, onActivityResult), a WebView redirect carrying a code that is
 * exchanged over HTTP (WebViewWeibo, accessIResponseListener), or a page title holding the token
 * JSON. On success the token, expiry and uid fields are filled and a user-info request follows;
 * its reply sets weiBoUserInfo and calls onlogin. getParams later reads all of these fields, so it
 * must only run after both steps have succeeded.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.protocol.login.newLogin.LoginWeiboGetAccessTokenRequest;
import com.sohu.auto.helper.protocol.login.newLogin.LoginWeiboGetAccessTokenResponse;
import com.sohu.auto.helper.protocol.login.newLogin.LoginWeiboUserInfoRequest;
import com.sohu.auto.helper.protocol.login.newLogin.LoginWeiboUserInfoResponse;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginWeibo extends AbstractLoginType{

	private WeiboAuth mWeiboAuth;

	private SsoHandler mSsoHandler;

	/**
	 * Token parsed from the SSO result bundle in AuthListener.onComplete.
	 */
	private Oauth2AccessToken mAccessToken;

	private String accessToken;

	/**
	 * Authorization code read from the WebView redirect URL and exchanged for a token in
	 * onPageStarted.
	 */
	private String code;

	private Long expiresIn;

	private String uid;

	/**
	 * Read from each page URL in onPageStarted and appended to the authorize URL only when
	 * non-empty.
	 */
	private String state;

	private String language;
	private final boolean forcelogin = false;// 注销过的账号是否需要重新登陆
	public final String display = "mobile";// 授权页面类型

	// 新浪
	public static final String AUTHORIZ_URL = "https://open.weibo.cn/oauth2/authorize";
	public static final String ACCESS_TOKEN_URL = "https://api.weibo.com/oauth2/access_token";
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
	public static final String CLIENT_SECRET = "YOUR_WEIBO_CLIENT_SECRET";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * Set by mIResponseListener and dereferenced in getParams, so getParams must not run before
	 * the user-info reply arrives.
	 */
	private LoginWeiboUserInfoResponse.WeiBoUserInfo weiBoUserInfo;

	public LoginWeibo(BaseActivity context) {
		super(context);
	}

	/**
	 * 首先通过微博授权获取授权信息，再调用微博相关信息接口获取用户信息
	 */
	@Override
	public void login(OnLoginListener listener) {
		addOnLoginListener(listener);
		authoriztionType(new OnAuthorizationListener() {

			@Override
			public void onSuccessed(String accessToken, Long expiresIn, String userId) {
				// These fields are stored before the user-info request because getParams reads
				// them after onlogin.
				setAccessToken(accessToken);
				setExpiresIn(expiresIn);
				setUid(userId);
				LoginWeiboUserInfoRequest mLoginWeiboUserInfoRequest = new LoginWeiboUserInfoRequest(accessToken, userId);
				ClientSession.getInstance().asynGetResponse(mLoginWeiboUserInfoRequest, mIResponseListener);
			}

			@Override
			public void onFailed(int code) {
				if (mOnLoginListener != null) {
					// AuthListener reports 1 only for cancel, so 1 maps to the "user cancelled"
					// message and 0 (SDK error, invalid session, JSON error) maps to "login
					// failed".
					if (code == 0)
						mOnLoginListener.onFailed(code, "登录失败");
					else
						mOnLoginListener.onFailed(code, "用户取消操作");
				}
			}
		});
	}

	/**
	 * Handles the user-info reply; a null user object is reported as failure code 0 instead of
	 * continuing to onlogin.
	 */
	private IResponseListener mIResponseListener = new IResponseListener() {
		@Override
		public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
			LoginWeiboUserInfoResponse loginWeiboUserInfoResponse = (LoginWeiboUserInfoResponse) response;
			weiBoUserInfo = loginWeiboUserInfoResponse.getWeiBoUserInfo();
			if (weiBoUserInfo != null) {
				onlogin(mOnLoginListener);
			} else {
				mOnLoginListener.onFailed(0, "用户信息获取失败");
			}
		}
	};

	@Override
	public void authorization() {
		// 初始化微博的授权SDK,其中APP_KEY是分配给第三方应用的appkey,REDIRECT_URL是授权成功之后重定向的地址,SCOPE是第三方应用需要获取的用户权限
		mWeiboAuth = new WeiboAuth(context, APP_KEY, REDIRECT_URL, SCOPE);
		// mSsoHandler is kept in a field because onActivityResult must forward the SSO result to
		// this same handler.
		mSsoHandler = new SsoHandler(context, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 微博认证授权回调类。
	 * SSO 授权时，需要重写 onActivityResult
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// The SDK gives an absolute expiry in milliseconds; this converts it to remaining
				// seconds, e.g. expiry 1400086400000 and now 1400000000000 give (86400000)/1000 =
				// 86400.
				mOnAuthorizationListener.onSuccessed(mAccessToken.getToken(), (mAccessToken.getExpiresTime() - System.currentTimeMillis()) / 1000, mAccessToken.getUid());
			} else if (mOnAuthorizationListener != null) {
				mOnAuthorizationListener.onFailed(0);
			}
		}

		@Override
		public void onCancel() {
			if (mOnAuthorizationListener != null)
				mOnAuthorizationListener.onFailed(1);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (mOnAuthorizationListener != null) {
				mOnAuthorizationListener.onFailed(0);
			}
		}
	}

	@Override
	public String getPageName() {
		return "";
	}

	class WebViewWeibo extends MyWebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded inside the same WebView and true is returned, so the
			// redirect page stays where onPageStarted can read it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 回调地址中带有授权码 code 时，用它换取 access_token
			Uri uri = Uri.parse(url);
			// Runs for every page start; only the redirect URL carrying a code query parameter
			// triggers the token exchange.
			code = uri.getQueryParameter("code");
			state = uri.getQueryParameter("state");
			if (code != null) {
				
				LoginWeiboGetAccessTokenRequest request = new LoginWeiboGetAccessTokenRequest(APP_KEY, CLIENT_SECRET, code, REDIRECT_URL);
				ClientSession.getInstance().asynGetResponse(request, accessIResponseListener);
				// The web listener is told to finish as soon as the exchange request is sent,
				// before its reply arrives; the result is delivered later through
				// accessIResponseListener.
				if (myAuthWithWebListener != null) {
					myAuthWithWebListener.onFinish();
				}
			}
		}

		@Override
		public void onLoadResult(String title) {
			// 如果页面内容含有access_token，解析其中的json
			if (title.contains("access_token") && title.contains("expires_in") && title.contains("uid")) {
				// Only the span from the first "{" to the first "}" is parsed, e.g. a title like
				// ok{"access_token":"a","expires_in":3600,"uid":"9"} yields that object.
				int start = title.indexOf("{");
				int end = title.indexOf("}");
				String json = title.substring(start, end + 1);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					accessToken = jsonObject.getString("access_token");
					expiresIn = jsonObject.getLong("expires_in");
					uid = jsonObject.getString("uid");
					mOnAuthorizationListener.onSuccessed(accessToken, expiresIn, uid);
					if (myAuthWithWebListener != null) {
						myAuthWithWebListener.onFinish();
					}
				} catch (JSONException e) {
					// On a parse error the stack trace is printed and failure 0 is reported.
					if (mOnAuthorizationListener != null) {
						mOnAuthorizationListener.onFailed(0);
					}
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * Handles the code-for-token exchange reply; on a JSON error it reports failure 0 and returns,
	 * so onSuccessed is never called with partly updated fields.
	 */
	private IResponseListener accessIResponseListener = new IResponseListener() {
		@Override
		public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
			try {
				JSONObject jsonObject = ((LoginWeiboGetAccessTokenResponse) response).getJSONObject();
				accessToken = jsonObject.getString("access_token");
				expiresIn = jsonObject.getLong("expires_in");
				uid = jsonObject.getString("uid");
			} catch (JSONException e) {
				if (mOnAuthorizationListener != null) {
					mOnAuthorizationListener.onFailed(0);
				}
				e.printStackTrace();
				return;
			}
			if (mOnAuthorizationListener != null) {
				mOnAuthorizationListener.onSuccessed(accessToken, expiresIn, uid);
			}
		}
	};

	@Override
	public WebViewClient getWebViewClient(AuthWithWeb.AuthWithWebListener listener) {
		// The base call is made for its effect with the listener; a new WebViewWeibo is returned
		// in its place on each call.
		super.getWebViewClient(listener);
		return new WebViewWeibo();
	}

	@Override
	public String getAuthorizeURL() {
		// Each value is URL-encoded as UTF-8; forcelogin is sent as "false". scope is always
		// non-empty here, while state and language are added only once set.
		StringBuilder url = new StringBuilder(AUTHORIZ_URL + "?");
		try {
			url.append("client_id=").append(URLEncoder.encode(APP_KEY, "utf-8"));
			url.append("&redirect_uri=").append(URLEncoder.encode(REDIRECT_URL, "utf-8"));
			url.append("&forcelogin=").append(URLEncoder.encode(forcelogin + "", "utf-8"));
			url.append("&display=").append(URLEncoder.encode(display, "utf-8"));
			if (!StringUtils.isEmpty(SCOPE))
				url.append("&scope=").append(URLEncoder.encode(SCOPE, "utf-8"));
			if (!StringUtils.isEmpty(state))
				url.append("&state=").append(URLEncoder.encode(state, "utf-8"));
			if (!StringUtils.isEmpty(language))
				url.append("&language=").append(URLEncoder.encode(language, "utf-8"));
		} catch (Exception e) {
		}
		return url.toString();
	}

	private String getPostData() {
		StringBuffer postData = new StringBuffer();
		postData.append("client_id=").append(APP_KEY);
		postData.append("&");
		postData.append("client_secret=").append(CLIENT_SECRET);
		postData.append("&");
		postData.append("grant_type=authorization_code");
		postData.append("&");
		postData.append("redirect_uri=").append(REDIRECT_URL);
		postData.append("&");
		postData.append("code=" + code);
		return postData.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Weibo SDK's SSO flow returns through the activity result, so without this forwarding
		// AuthListener would never be called.
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public String getLoginPostUrl() {
		return "/external/login_tpa.at";
	}

	@Override
	public List<NameValuePair> getParams() {
		// expiresIn and weiBoUserInfo are unboxed and dereferenced below, so both authorization
		// and user info must have completed first.
		ClientSession.getInstance().setUserName(uid);
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		// This is expiresIn (seconds) in milliseconds plus the current time in milliseconds, as a
		// decimal string. For example, 86400 and 1400000000000 give "1400086400000".
		String accountExpiresIn = (expiresIn * 1000L + System.currentTimeMillis()) + "";
		AutoApplication autoApplication = (AutoApplication) context.getApplication();
		// A new SettingsUtil keyed by uid replaces the application's shared instance, and each
		// parameter below is written both to the request list and to it under the same key.
		autoApplication.sSettingsUtil = new SettingsUtil(context, uid);
		myList.add(new BasicNameValuePair("accountType", "2"));
		autoApplication.sSettingsUtil.putString("accountType", "2");
		myList.add(new BasicNameValuePair("token", accessToken));
		autoApplication.sSettingsUtil.putString("token", accessToken);
		myList.add(new BasicNameValuePair("accountExpiresIn", accountExpiresIn));
		autoApplication.sSettingsUtil.putString("accountExpiresIn", accountExpiresIn);
		myList.add(new BasicNameValuePair("accountId", uid));
		autoApplication.sSettingsUtil.putString("accountId", uid);
		myList.add(new BasicNameValuePair("appType", "2"));
		autoApplication.sSettingsUtil.putString("appType", "2");
		myList.add(new BasicNameValuePair("deviceType", "1"));
		autoApplication.sSettingsUtil.putString("deviceType", "1");
		myList.add(new BasicNameValuePair("appToken", ClientSession.getInstance().IMEI));
		autoApplication.sSettingsUtil.putString("appToken", ClientSession.getInstance().IMEI);
		myList.add(new BasicNameValuePair("figureUrl", weiBoUserInfo.getFigureUrl()));
		autoApplication.sSettingsUtil.putString("figureUrl", weiBoUserInfo.getFigureUrl());
		myList.add(new BasicNameValuePair("nickname", weiBoUserInfo.getNickname()));
		autoApplication.sSettingsUtil.putString("nickname", weiBoUserInfo.getNickname());
		myList.add(new BasicNameValuePair("salt", ""));
		autoApplication.sSettingsUtil.putString("salt", "");
		// Only the exact value "f" maps to "0"; any other value, including null, maps to "1".
		if ("f".equals(weiBoUserInfo.getGender())) {
			myList.add(new BasicNameValuePair("gender", "0"));
			autoApplication.sSettingsUtil.putString("gender", "0");
		} else {
			myList.add(new BasicNameValuePair("gender", "1"));
			autoApplication.sSettingsUtil.putString("gender", "1");
		}
		return myList;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
