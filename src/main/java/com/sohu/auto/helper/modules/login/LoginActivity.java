/*
 * Lets a user sign in with an account and password, then moves on to the home screen. Setup reads
 * the "init" extra and the "from" page, pre-fills the account from secure storage and wires the
 * buttons; the login button leads to login(), which checks the network and empty fields, puts the
 * credentials on the shared RequestManager, builds a UserSession for the account and sends a
 * LoginRequest with one of two callback pairs. handleLoginResult turns return codes into text
 * messages (what 0) on the handler, or on code 0 saves the credentials and calls
 * useSavedAdminCity, which syncs the query city between AppState and the session and then posts
 * what 2.
 */
package com.sohu.auto.helper.modules.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.storage.SecureStorage;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.base.view.EditTextClearView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.request.car.CarListRequest;
import com.sohu.auto.helper.request.login.LoginRequest;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.UserSession;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity {

	private EditTextClearView accountField;// 用户名输入框
	private EditTextClearView passwordField;// 密码输入框

	private Button loginButton;// 登录按钮
	private TextView forgotPasswordView;// 忘记密码链接
	private TextView agreementView;// 许可协议链接
	private Button registerButton;// 注册按钮

	/**
	 * Set from the "init" extra; decides whether Back resets to the device account or starts
	 * another activity.
	 */
	boolean isInitFromIntent = false;
	/**
	 * Stays "" unless the intent carries a "bundle" extra; goToHome compares it with "notSettings"
	 * to pick the intent flags.
	 */
	String fromPage = "";


	/**
	 * Messages are handled by LoginMessageCallback; what 0 carries a text in obj, and what 2 is
	 * posted once the city sync has finished.
	 */
	Handler handler = new Handler(new LoginMessageCallback(this));

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initViews(context);
	}

	private void initViews(Context context) {
		this.isInitFromIntent = getIntent().getBooleanExtra("init", false);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			fromPage = bundle.getString("from");
		}

		// Views are looked up only after setContentView has inflated the layout.
		this.accountField = (EditTextClearView) this.findViewById(R.id.account_field);// 用户名输入框

		accountField.getContentView().setFilters(new InputFilter[] { new NameInputFilter(this) });
		String userId = SecureStorage.getInstance(context).getString("userid");
		// Strips the literal suffix from the stored id, so the field shows only the part before
		// it.
		userId = userId.replace("@portal.example", "");
		accountField.getContentView().setText(userId);
		passwordField = (EditTextClearView) this.findViewById(R.id.password_field);// 密码输入框
		this.passwordField.getContentView().setFilters(new InputFilter[] { new PasswordInputFilter(this) });

		this.loginButton = (Button) this.findViewById(R.id.login_button);// 登录按钮

		this.registerButton = (Button) this.findViewById(R.id.register_button);// 注册按钮

		this.forgotPasswordView = (TextView) this.findViewById(R.id.forgot_password);// 忘记密码链接

		this.agreementView = (TextView) this.findViewById(R.id.agreement);// 许可协议链接

		initTitleBar();

		this.initListeners();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		TitleNavBarView navBarView = (TitleNavBarView) this.findViewById(R.id.title_navbar);
		navBarView.setTitle("\u767b\u5f55");
		// The left button acts as Back and the right button opens registration, as the title-bar
		// register button does.
		navBarView.setLeftButton("", -1, new BackClickListener(this));
		navBarView.setRightButton("\u6ce8\u518c", -1, new RegisterClickListener(this));
	}

	/**
	 * 初始化UI监听器
	 */
	private void initListeners() {
		this.loginButton.setOnClickListener(new LoginClickListener(this));

		// 注册按钮点击
		this.registerButton.setOnClickListener(new RegisterButtonClickListener(this));

		// 忘记密码点击
		this.forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));

		// 许可协议点击
		agreementView.setOnClickListener(new AgreementClickListener(this));

	}

	// 登陆
	final void login() {
		// A state of -1 means there is no network, so nothing is validated or sent.
		if (DateUtils.getNetworkState(context) == -1) {
			Logger.show(context, getString(R.string.no_net));
			return;
		}

		// Only exactly empty input is rejected; a whitespace-only account or password passes on to
		// the request.
		if (this.accountField.getContentView().getText().toString().equals("")) {
			Message uiMessage = handler.obtainMessage(0, getResString(R.string.alert_invalid_account));
			handler.sendMessage(uiMessage);

		} else if (passwordField.getContentView().getText().toString().equals("")) {
			Message uiMessage = handler.obtainMessage(0, getResString(R.string.alert_invalid_password));
			handler.sendMessage(uiMessage);

		} else {

			// The credentials go onto the shared RequestManager before any request is created, and
			// the session below is keyed by the same account text.
			RequestManager.getInstance().setUserId(this.accountField.getContentView().getText().toString());
			RequestManager.getInstance().setPassword(this.passwordField.getContentView().getText().toString());

			AppState.userSession = new UserSession(context, accountField.getContentView().getText().toString());
			// The retry path is taken when the session marks a first login or storage lacks
			// "haveAnonymityCar"; for example, a repeat login with that flag stored uses
			// requestLogin. Both paths pass account type 1.
			if (AppState.userSession.getBoolean("firstLogin") || !SecureStorage.getInstance(this).getBoolean("haveAnonymityCar")) {
				requestLoginRetry(1);
			} else {
				requestLogin(1);
			}
		}

	}

	private void requestLogin(int accountType) {
		// Shows the loading dialog, then sends the request with success and error callbacks bound
		// to this activity.
		loadingDialog.show("\u6b63\u5728\u767b\u5f55...");

		LoginRequest request = new LoginRequest(accountType);
		LoginSuccessCallback successCallback = new LoginSuccessCallback(this);
		LoginErrorCallback errorCallback = new LoginErrorCallback(this);
		RequestManager.getInstance().sendRequest(request, successCallback, errorCallback);
	}

	/**
	 * Same as requestLogin except for its retry callback classes.
	 */
	private void requestLoginRetry(int accountType) {
		loadingDialog.show("\u6b63\u5728\u767b\u5f55...");

		LoginRequest request = new LoginRequest(accountType);
		LoginRetrySuccessCallback successCallback = new LoginRetrySuccessCallback(this);
		LoginRetryErrorCallback errorCallback = new LoginRetryErrorCallback(this);

		RequestManager.getInstance().sendRequest(request, successCallback, errorCallback);
	}

	/**
	 * Switches the session to one keyed by the device id and clears the stored user id and
	 * password, then runs the same city sync that ends by posting what 2.
	 */
	public void resetToDeviceAccount() {
		AppState.userSession = new UserSession(context, RequestManager.getInstance().deviceId);

		RequestManager.getInstance().setUserId(null);
		RequestManager.getInstance().setPassword(null);
		useSavedAdminCity();
	}

	/** The saved query city becomes the app's, or the app's is saved when none is; then the login goes on. */
	private void useSavedAdminCity() {
		// A non-empty saved adminCode overrides AppState's city; if it is empty, AppState's
		// current city is written into the session instead, so both end up equal.
		if (!AppState.userSession.getString("adminCode").equals("")) {
			AppState.adminCode = AppState.userSession.getString("adminCode");
			AppState.adminName = AppState.userSession.getString("adminName");
		} else {
			AppState.userSession.putString("adminCode", AppState.adminCode);
			AppState.userSession.putString("adminName", AppState.adminName);
		}
		handler.sendEmptyMessage(2);
	}

	/**
	 * 登录结果处理
	 * 
	 * @param resultCode
	 *            登录请求返回码
	 */
	private void handleLoginResult(int resultCode) {
		// Handles codes 0 to 4, 6 and 7; code 5 and any other code fall through with no action.
		switch (resultCode) {
		case 0:
			// Saves the user id and password, plus a third entry whose key is the account itself
			// and whose value is its password.
			SecureStorage.getInstance(context).put("userid", this.accountField.getContentView().getText().toString());
			SecureStorage.getInstance(context).put("password", this.passwordField.getContentView().getText().toString());
			SecureStorage.getInstance(context).put(this.accountField.getContentView().getText().toString(), this.passwordField.getContentView().getText().toString());
			useSavedAdminCity();
			break;
		case 1:
			Message uiMessage = handler.obtainMessage(0, "\u53c2\u6570\u9519\u8bef");
			handler.sendMessage(uiMessage);
			break;
		case 2:
			uiMessage = handler.obtainMessage(0, "\u9a8c\u8bc1\u7801\u9519\u8bef");
			handler.sendMessage(uiMessage);
			break;
		case 3:
			uiMessage = handler.obtainMessage(0, "\u7528\u6237\u540d\u5bc6\u7801\u4e0d\u5339\u914d");
			handler.sendMessage(uiMessage);
			break;
		case 4:
			uiMessage = handler.obtainMessage(0, "\u5916\u57df\u7528\u6237\u672a\u6fc0\u6d3b");
			handler.sendMessage(uiMessage);
			break;
		case 6:
			uiMessage = handler.obtainMessage(0, "\u6821\u9a8c\u5931\u8d25");
			handler.sendMessage(uiMessage);
			break;
		case 7:
			// Code 7 clears the user id and session key but not the password, posts no message,
			// and restores the city from the session or blanks it.
			RequestManager.getInstance().setUserId(null);
			RequestManager.getInstance().setSessionKey(null);
			if (!AppState.userSession.getString("adminCode").equals("")) {
				AppState.adminCode = AppState.userSession.getString("adminCode");
				AppState.adminName = AppState.userSession.getString("adminName");
			} else {
				AppState.adminCode = "";
				AppState.adminName = "";
			}
			break;
		}

	}

	@Override
	public void fetchConfig() {
		// Requests the car list through the four-argument sendRequest, passing null as the last
		// argument.
		CarListRequest request = new CarListRequest();
		FetchConfigSuccessCallback successCallback = new FetchConfigSuccessCallback(this);
		FetchConfigErrorCallback errorCallback = new FetchConfigErrorCallback(this);
		RequestManager.getInstance().sendRequest(request, successCallback, errorCallback, null);
	}

	// 跳转到Home界面
	final void goToHome() {

		// Marked as logged in before the home screen starts.
		this.AppState.loggedIn = true;
		Intent startActivityIntent = new Intent();
		startActivityIntent.setClass(this, NewHelperActivity.class);

		// When AppState reports no valid device, the no-network text goes along in the "ERROR"
		// extra.
		if (!AppState.hasValidDevice()) {
			startActivityIntent.putExtra("ERROR", getResString(R.string.no_net));
		}
		if (this.fromPage.equals("notSettings")) {
			// 设置标签，以便清空与关闭activity
			startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// 运行
			this.startActivity(startActivityIntent);
			this.finish();// 结束当前activity
		} else {
			this.startActivity(startActivityIntent);// 运行
			this.finish();// 结束当前activity
		}

		// The slide-left transition applies to this activity switch, and is called right after
		// finish.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can time the screen.
		MobclickAgent.onResume(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back, so the default finish does not run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isInitFromIntent) {
				resetToDeviceAccount();
			} else {
				IntentUtils.startActivityWithCode(this, 0, null);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 and 1 act the same way: only RESULT_OK starts the activity with code -1,
		// and any other result is ignored.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				IntentUtils.startActivityWithCode(this, -1, null);
				break;
			}
			break;

		case 1:
			switch (resultCode) {
			case RESULT_OK:
				IntentUtils.startActivityWithCode(this, -1, null);
				break;
			}
			break;
		}
	}
}
