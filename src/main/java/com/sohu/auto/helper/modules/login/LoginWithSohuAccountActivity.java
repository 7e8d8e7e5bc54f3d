/*
 * Sohu-account login screen that validates input, puts the credentials into ClientSession and
 * sends a LoginRequest. Results come back through mHandler codes: 0 shows an error alert, 1 asks
 * whether to sync cars added anonymously, and 2 finishes the login. A successful login saves the
 * credentials, settles the query city and then either finishes with RESULT_OK or loads the car
 * list, depending on the "init" extra and the "from" value. Each failure clears the ClientSession
 * user name and password. The cancel button in init mode takes the anonymous path, which joins the
 * same city and code-2 steps.
 */
package com.sohu.auto.helper.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.pushswitcher.PushSwitcher;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.login.LoginRequest;
import com.sohu.auto.helper.protocol.login.LoginResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.List;

/**
 * 搜狐账号登录界面。
 */
public class LoginWithSohuAccountActivity extends BaseActivity {

	/**
	 * Set from the "init" extra. When true, cancel logs in anonymously instead of closing, and
	 * code 2 fetches the car list.
	 */
	private boolean mInit = false;

	private EditTextClearView mUserName;

	private EditTextClearView mPassWord;

	private Button mLoginButton;

	private TitleNavBarView mTitleNavBarView;

	/**
	 * Comes from the "from" entry of the "bundle" extra. It becomes null if the bundle lacks that
	 * key, which is why code 2 checks for null.
	 */
	private String mFrom = "";

	/**
	 * Built with no Looper argument in a field initializer, so it binds to the main thread. That
	 * makes it the place where dialogs are touched after network callbacks.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mStateAlert.hidenWaitDialog();
				mStateAlert.showAlert((String) msg.obj);
				break;
			case 1:
				mStateAlert.hidenWaitDialog();
				CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("车辆同步")
						.setMessage("是否将您之前添加的车辆同步到您当前账号内？").setOkButton("同步", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The argument goes into LoginRequest: 0 when the user accepts
								// syncing, 1 when they decline.
								sendLogin(0);
							}
						}).setCancelButton(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								sendLogin(1);
							}
						}).show();
				break;
			case 2:
				mStateAlert.hidenWaitDialog();
				autoApplication.stopMessageService(); // 停止service
				// With mInit true the list is requested here, and the block below still runs. So
				// the activity may finish, or request the list a second time when mFrom is
				// "notSettings".
				if (mInit) {
					getCarList();
				}
				if (mFrom != null && mFrom.equals("notSettings")) {
					getCarList();
				} else {
					IntentUtils.finishTopToBottom(LoginWithSohuAccountActivity.this, RESULT_OK, null);
				}
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A window feature must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_with_sohu_account);

		init();

		setTitleNaviView();
	}

	public void onAnonymityLogin() {
		// Anonymous settings are keyed by the device IMEI rather than an account name.
		autoApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().IMEI);
		ClientSession.getInstance().setUserName(null);
		ClientSession.getInstance().setPassword(null);
		useSavedAdminCity();
	}

	/** The saved query city becomes the app's, or the app's is saved when none is; then the login goes on. */
	private void useSavedAdminCity() {
		if (!autoApplication.sSettingsUtil.getString("adminCode").equals("")) {
			autoApplication.sAdminCode = autoApplication.sSettingsUtil.getString("adminCode");
			autoApplication.sAdminName = autoApplication.sSettingsUtil.getString("adminName");
		} else {
			autoApplication.sSettingsUtil.putString("adminCode", autoApplication.sAdminCode);
			autoApplication.sSettingsUtil.putString("adminName", autoApplication.sAdminName);
		}
		// Finishing goes through mHandler code 2, so the dialog and activity changes happen on the
		// handler's thread even when this is reached from a network callback.
		mHandler.sendEmptyMessage(2);
	}

	/** 顶部状态栏 */
	private void setTitleNaviView() {
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.loginTitleNavBarView);
		mTitleNavBarView.setMessage("登录");
		mTitleNavBarView.setCancelButton("", -1, new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInit) {
					onAnonymityLogin();
				} else {
					IntentUtils.finishTopToBottom(LoginWithSohuAccountActivity.this, RESULT_CANCELED, null);
				}
			}
		});

		mTitleNavBarView.setOkButton("注册", -1, new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 marks the registration screen. onActivityResult closes this
				// screen too when registration returns RESULT_OK.
				IntentUtils.IntentRightToLeft(LoginWithSohuAccountActivity.this, RegisterActivity.class, 0,
						null);
			}
		});
	}

	/** 设置界面监听器 */
	private void setListener() {

		mLoginButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLogin();
			}
		});
	}

	/** 初始化界面 */
	private void init() {

		// 获取传入的“init”值
		mInit = getIntent().getBooleanExtra("init", false);

		Bundle bundle = getIntent().getBundleExtra("bundle");// 获取跳转到登录页时传入的Bundle
		if (bundle != null) {
			mFrom = bundle.getString("from");
		}

		mUserName = (EditTextClearView) findViewById(R.id.userNameEditText);
		// Pre-fills the last saved account without its "@sohu.com" suffix, which onLogin adds
		// back.
		mUserName.getEditText().setText(ConfigManager.getInstance(mContext).loadString("userid").replace("@sohu.com", ""));
		mPassWord = (EditTextClearView) findViewById(R.id.passwordEditText);
		mLoginButton = (Button) findViewById(R.id.loginButton);

		setListener();
	}

	/** 搜狐通行证登录 */
	private void onLogin() {
		// 用户未联网时提示
		if (-1 == ToolUtil.netWorkStatus(mContext)) {
			// -1 from netWorkStatus means no connection, and the request is not attempted.
			HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.err_client_net));
			return;
		} else if (mUserName.getEditText().getText().toString().equals("")) {
			Message msg = mHandler.obtainMessage(0, getResString(R.string.login_no_username));
			mHandler.sendMessage(msg);
			return;
		} else if (mPassWord.getEditText().getText().toString().equals("")) {
			Message msg = mHandler.obtainMessage(0, getResString(R.string.login_no_password));
			mHandler.sendMessage(msg);
			return;
		}

		// 用户名和密码
		ClientSession.getInstance().setUserName(mUserName.getEditText().getText().toString() + "@sohu.com");
		ClientSession.getInstance().setPassword(mPassWord.getEditText().getText().toString());

		// The per-account settings hold flags such as "firstLogin", so each account keeps its own
		// copy.
		autoApplication.sSettingsUtil = new SettingsUtil(mContext, mUserName.getEditText().getText().toString() + "@sohu.com");

		// 首次登录且存在匿名添加的车辆时，先验证账号再询问是否同步车辆
		if (!autoApplication.sSettingsUtil.getBoolean("firstLogin") && ConfigManager.getInstance(this).loadBoolean("haveAnonymityCar")) {

			// The sync prompt appears only for an account not yet marked firstLogin while
			// anonymous cars exist. The credentials are checked first, and the prompt follows on
			// success through code 1.
			checkUserPassWord(1);

		} else {

			sendLogin(1);
		}

	}

	/** 验证用户名和密码 */
	private void checkUserPassWord(int first) {

		// The wait dialog is hidden by whichever handler code (0, 1 or 2) the response leads to.
		mStateAlert.showWaitDialog("登陆中...");

		ClientSession.getInstance().asynGetResponse(new LoginRequest(first), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				mHandler.sendEmptyMessage(1);
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					// Clearing the credentials keeps a rejected name and password out of the
					// session.
					ClientSession.getInstance().setUserName(null);
					ClientSession.getInstance().setPassword(null);
					if (errorResponse.getErrorDesc() != null && !errorResponse.getErrorDesc().equals("")) {
						Message msg = mHandler.obtainMessage(0, errorResponse.getErrorDesc());
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(0, getResString(R.string.err_net));
						mHandler.sendMessage(msg);
					}
				}
			}
		});

	}

	/** 登录方法 */
	private void sendLogin(final int first) {

		mStateAlert.showWaitDialog("登陆中...");

		ClientSession.getInstance().asynGetResponse(new LoginRequest(first), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {

				PushSwitcher.getPushSwitcher(autoApplication).closePush();
				// Marking firstLogin stops the sync prompt from appearing again for this account.
				autoApplication.sSettingsUtil.putBoolean("firstLogin", true);
				ConfigManager.getInstance(mContext).putBoolean("anonymity", false);
				autoApplication.sSettingsUtil.setFlagAutologin(true);
				LoginResponse loginResponse = (LoginResponse) response;
				// A response without a user keeps whatever sUser already held.
				if (loginResponse.user != null) {
					autoApplication.sUser = loginResponse.user;
				}
				loginResult(0);
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					ClientSession.getInstance().setUserName(null);
					ClientSession.getInstance().setPassword(null);
					// Error type 2200 always shows the login_error string, even if the server
					// supplied a description.
					if (errorResponse.getErrorType() == 2200) {
						Message msg = mHandler.obtainMessage(0, getResString(R.string.login_error));
						mHandler.sendMessage(msg);
					} else if (errorResponse.getErrorDesc() != null && !errorResponse.getErrorDesc().equals("")) {
						Message msg = mHandler.obtainMessage(0, errorResponse.getErrorDesc());
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(0, getResString(R.string.err_net));
						mHandler.sendMessage(msg);
					}

				}
			}
		});

	}

	/**
	 * Maps a login outcome to an action. State 0 saves the credentials and continues through
	 * useSavedAdminCity. States 1 to 6 post a fixed alert text through code 0, and 7 clears the
	 * session and reloads or empties the city. Within this class only state 0 is passed.
	 */
	private void loginResult(int state) {

		switch (state) {
		case 0:
			ConfigManager.getInstance(mContext).putString("userid", mUserName.getEditText().getText().toString() + "@sohu.com");
			ConfigManager.getInstance(mContext).putString("password", mPassWord.getEditText().getText().toString());
			// The password is also stored under the bare user name, without the suffix, as key.
			ConfigManager.getInstance(mContext).putString(mUserName.getEditText().getText().toString(), mPassWord.getEditText().getText().toString());
			useSavedAdminCity();
			break;
		case 1:
			Message msg = mHandler.obtainMessage(0, "参数错误");
			mHandler.sendMessage(msg);
			break;
		case 2:
			msg = mHandler.obtainMessage(0, "验证码错误");
			mHandler.sendMessage(msg);
			break;
		case 3:
			msg = mHandler.obtainMessage(0, "用户名密码不匹配");
			mHandler.sendMessage(msg);
			break;
		case 4:
			msg = mHandler.obtainMessage(0, "外域用户未激活");
			mHandler.sendMessage(msg);
			break;
		case 6:
			msg = mHandler.obtainMessage(0, "校验失败");
			mHandler.sendMessage(msg);
			break;
		case 7:
			ClientSession.getInstance().setUserName(null);
			ClientSession.getInstance().setSessionId(null);

			// Unlike useSavedAdminCity, a missing saved city here leaves the app city empty rather
			// than saving the current one.
			if (!autoApplication.sSettingsUtil.getString("adminCode").equals("")) {
				autoApplication.sAdminCode = autoApplication.sSettingsUtil.getString("adminCode");
				autoApplication.sAdminName = autoApplication.sSettingsUtil.getString("adminName");
			} else {
				autoApplication.sAdminCode = "";
				autoApplication.sAdminName = "";
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void getCarList() {
		// The null third argument is passed through to asynGetResponse unchanged.
		ClientSession.getInstance().asynGetResponse(new ListCarRequest(), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				ListCarResponse carListResponse = (ListCarResponse) response;
				List<Car> carList = carListResponse.carList;

				autoApplication.sCarArrayList.clear();
				// The list is copied in reverse: a server list [A, B, C] becomes [C, B, A], with j
				// counting positions from 0.
				for (int i = carList.size() - 1, j = 0; i >= 0; i--, j++) {
					autoApplication.sCarArrayList.add(j, carList.get(i));
				}

				// 获取车辆列表后，若开启了通知则启动消息服务
				if (autoApplication.sSettingsUtil.getInform()) {
					// sendLogin closed push and code 2 stopped the message service. Both restart
					// here only if notifications are enabled in the account settings.
					autoApplication.startMessageService();
					PushSwitcher.getPushSwitcher(autoApplication).openPush();
				}
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				// Only error 100005 empties the local list; any other error leaves the existing
				// cars in place.
				if (errorResponse != null && errorResponse.getErrorType() == 100005) {
					autoApplication.sCarArrayList.clear();
				}
			}
		}, null);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode 0 (registration) is handled, and a result other than RESULT_OK keeps
		// this screen open.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				IntentUtils.finishTopToBottom(this, RESULT_OK, null);
				break;
			}
		}
	}
}
