/*
 * Base for third-party login types that first obtain authorization and then log in against the
 * server. authoriztionType stores the authorization listener, then calls the subclass's
 * authorization() when isAvilible finds its client package, or otherwise opens AuthWithWeb, which
 * reads this object's title, authorize URL and WebViewClient. login and onlogin store the login
 * listener and post a NewLoginRequest built from getParams() and getLoginPostUrl(). The shared
 * response and error listeners report back through that login listener, while cancel reports
 * ERROR_CODE_1 to the authorization listener.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.sohu.auto.helper.protocol.login.newLogin.NewLoginRequest;
import com.sohu.auto.helper.protocol.login.newLogin.RegisterMobileRsponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * note：所有登录实现方式的基类
 */
public abstract class AbstractLoginType {

	protected final String ENCODING = "utf-8";

	protected OnLoginListener mOnLoginListener;
	protected OnAuthorizationListener mOnAuthorizationListener;
	/**
	 * ERROR_CODE_0 is passed to OnLoginListener.onFailed for request or server failures;
	 * ERROR_CODE_1 is passed to OnAuthorizationListener.onFailed when the user cancels.
	 */
	public static final int ERROR_CODE_0 = 0;
	public static final int ERROR_CODE_1 = 1;

	protected BaseActivity context;

	private String title; // 授权页面的标题

	public AbstractLoginType(BaseActivity context) {
		this.context = context;
	}

	/**
	 * @return if need a progress bar when login request
	 */
	public boolean isNeedProgressDialog() {
		return isNeedProgressDialog;
	}

	public void setNeedProgressDialog(boolean isNeedProgressDialog) {
		this.isNeedProgressDialog = isNeedProgressDialog;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获得网页授权时加载的地址
	 * 
	 * @return String
	 */
	public String getAuthorizeURL() {
		return null;
	}

	/**
	 * 授权客户端的包名，"all" 表示不需检查是否安装
	 * 
	 * @return String
	 */
	public abstract String getPageName();

	/**
	 * 授权时用到的接口返回的url地址
	 * 
	 * @return String
	 */
	public String getRedirectURI() {
		return null;
	}

	/**
	 * 各个接口的参数
	 * 
	 * @return List<NameValuePair>
	 */
	public abstract List<NameValuePair> getParams();

	/**
	 * 用户发起授权请求
	 */
	public abstract void authorization();

	/**
	 * 
	 * note：进行用户授权，如果已经安装了对应客户端，就使用客户端登陆，否则使用网页登陆
	 * 
	 * @param listener
	 * 
	 */
	public void authoriztionType(OnAuthorizationListener listener) {
		addOnAuthorization(listener);
		// Passing null makes isAvilible fall back to getPageName(), so a subclass returning "all"
		// always takes the authorization() branch.
		if (isAvilible(context, null)) { // 判断有没有对应的客户端应用
			authorization();
		} else {
			// 利用webview 去进行授权
			IntentUtils.IntentBottomToTop(context, AuthWithWeb.class, null, null);
		}
	}

	/**
	 * 
	 * note：从服务器端进行登录
	 * 
	 * 
	 * @param listener
	 *            void
	 */
	public void login(OnLoginListener listener) {
		onlogin(listener);
	}

	/**
	 * 添加登录接口
	 * 
	 * @param mOnLoginListener
	 *            void
	 */
	public void addOnLoginListener(OnLoginListener mOnLoginListener) {
		this.mOnLoginListener = mOnLoginListener;
	}

	/**
	 * 添加授权接口
	 * 
	 * @param mOnAuthorizationListener
	 *            void
	 */
	public void addOnAuthorization(OnAuthorizationListener mOnAuthorizationListener) {
		this.mOnAuthorizationListener = mOnAuthorizationListener;
	}

	/**
	 * 获得登录客户端接口的地址
	 * 
	 * @return String
	 */
	public abstract String getLoginPostUrl();

	/**
	 * 获得登录是所带的参数
	 * 
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> getLoginPostParam() {
		return null;
	}

	/**
	 * 判断授权客户端有没有安装
	 * 
	 * @param context
	 * @param packageName
	 *            为空时使用 getPageName()
	 * @return boolean
	 */
	public boolean isAvilible(Context context, String packageName) {
		// Example: with packageName null and getPageName() returning "all", the method returns
		// true without querying PackageManager; any other name is matched exactly against the
		// package names of all installed packages.
		if (StringUtils.isEmpty(packageName)) {
			packageName = getPageName();
		}
		if ("all".equals(packageName)) {
			return true;
		} else {
			final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
			List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
			// 从pinfo中将包名字逐一取出，压入pName list中
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					String pn = pinfo.get(i).packageName;
					pName.add(pn);
				}
			}
			return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
		}
	}

	/**
	 * 网页授权过程中用到的WebViewClient
	 * 
	 * @param listener
	 * @return WebViewClient
	 */
	public WebViewClient getWebViewClient(AuthWithWeb.AuthWithWebListener listener) {
		// Stores the listener in the protected myAuthWithWebListener field; this base version
		// returns no client.
		myAuthWithWebListener = listener;
		return null;
	}

	protected AuthWithWeb.AuthWithWebListener myAuthWithWebListener;

	/**
	 * 各个login type 的处理信息
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 *            void
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 接口统一返回数据
	 */
	public interface OnLoginListener {
		public void onSuccessed(String sa);

		public void onFailed(int code, String error);
	}

	/**
	 * 客户端授权接口
	 */
	public interface OnAuthorizationListener {
		public void onSuccessed(String si, Long accessToken, String accessSecret);

		public void onFailed(int code);
	}

	/**
	 * 
	 * note：用户取消授权后移除第三方登录pop
	 * 
	 * void
	 */
	public void cancel() {
		// Without a registered authorization listener the cancellation is silently dropped.
		if (mOnAuthorizationListener != null) {
			mOnAuthorizationListener.onFailed(ERROR_CODE_1);
		}
	}

	// 登录时是否需要显示progressbar,默认需要显示
	private boolean isNeedProgressDialog = true;

	/**
	 * 从服务端拿到数据
	 * 
	 * @param listener
	 *            void
	 */
	public void onlogin(OnLoginListener listener) {
		// The listener must be set before the request is posted because both shared callbacks
		// below dereference mOnLoginListener without a null check.
		mOnLoginListener = listener;

		// 调用客户端登录接口
		if (isNeedProgressDialog) {
			// The three-argument call is the one used while the progress dialog is wanted; the
			// four-argument call with a trailing null is the no-dialog path.
			ClientSession.getInstance().asynGetResponse(new NewLoginRequest(getParams(), getLoginPostUrl()), iResponseListener, iErrorListener);
		} else {
			// 不显示progressbar
			ClientSession.getInstance().asynGetResponse(new NewLoginRequest(getParams(), getLoginPostUrl()), iResponseListener, iErrorListener, null);
		}
	}

	private IErrorListener iErrorListener = new IErrorListener() {
		@Override
		public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
			// A null errorResponse produces no callback, so the login listener hears nothing in
			// that case.
			if (errorResponse != null) {
				mOnLoginListener.onFailed(ERROR_CODE_0, "登录失败"); // 访问数据接口时出错时的登录登录失败
			}
		}
	};

	// IResponseListener
	private IResponseListener iResponseListener = new IResponseListener() {

		@Override
		public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
			RegisterMobileRsponse loginResponse = (RegisterMobileRsponse) response;
			// Status 4 resends the request with this same listener, so its outcome comes back
			// through onResponse again rather than reaching the login listener now.
			if (4 == loginResponse.getStatus()) {
				// 更新sessionID 后，重新发起之前被截断的请求
				loginResponse.requestAgaint(loginResponse.getResultJSONObject(), this);
			} else {
				if (loginResponse.getStatus() == 0) {
					// On status 0 the user object, when present, replaces the application-wide
					// sUser before success is reported with the fixed string "0".
					if (loginResponse.getUser() != null) {
						((AutoApplication) context.getApplication()).sUser = loginResponse.getUser();
					}
					mOnLoginListener.onSuccessed("0");
				} else {
					mOnLoginListener.onFailed(ERROR_CODE_0, loginResponse.getErrMsg()); // 服务端返回错误时的登录失败
				}
			}

		}

	};
}
