/*
 * Runs the main login screen, where a user signs in with a mobile number and password or picks a
 * third-party option from a dialog. Each path builds a login type (LoginPhone, LoginQQ or
 * LoginWeibo) and hands it to the LoginManager singleton together with myOnLoginListener. On
 * success that listener reads credentials back from whichever object the manager holds as its
 * current type and passes them to loginSucced. Text watchers on both fields keep the login button
 * enabled only while the input is valid. The third dialog option opens LoginActivitySohu instead,
 * and leaving by the back key or cancel goes through logout, which resets the session state held
 * in the application object.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.ThirdPartyLoginDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

public class LoginActivityNew extends BaseActivity implements View.OnClickListener,
		ThirdPartyLoginDialog.OnItemClickListener {

	/**
	 * mInit comes from the "init" extra and mFrom from the "from" entry of the "bundle" extra;
	 * mFrom stays "" when no bundle is passed, and it is forwarded to LoginActivitySohu.
	 */
	private boolean mInit = false;
	private String mFrom = "";
	private Button loginButton;
	private TextView forgetPwd;
	private TextView loginThirdPartyTextView;
	private EditTextClearTwinkleView phoneNum;
	private EditTextClearTwinkleView loginPwd;
	private ThirdPartyLoginDialog loginThirdPartyDialog;

	/**
	 * Each holds the login object most recently started for its channel, so myOnLoginListener can
	 * read the name or id back from it after success.
	 */
	private LoginWeibo weibo;
	private LoginQQ qq;
	private LoginPhone lp;

	/**
	 * Shared by every channel started here; the branch is chosen from LoginManager's current type,
	 * not from which field is set. For a phone login the stored number and password are passed,
	 * for QQ the openid and for Weibo the uid, both with an empty password. A type matching none
	 * of the checks reaches loginSucced with empty name, password and type.
	 */
	private AbstractLoginType.OnLoginListener myOnLoginListener = new AbstractLoginType.OnLoginListener() {

		@Override
		public void onSuccessed(String status) {
			AbstractLoginType alt = LoginManager.getInstance().getLoginType();
			String name = "";
			String pwd = "";
			String type = "";
			if (alt instanceof LoginPhone) {
				name = lp.getName();
				pwd = lp.getPwd();
				type = "phone";
			} else if (alt instanceof LoginQQ) {
				name = qq.getOpenid();
				pwd = "";
				type = "qq";
			}
			if (alt instanceof LoginWeibo) {
				name = weibo.getUid();
				pwd = "";
				type = "weibo";
			}
			loginSucced(name, pwd, type, null);
		}

		@Override
		public void onFailed(int code, String message) {
			// Hides the wait dialog that the QQ or Weibo path may have shown before the failure
			// message is shown as a toast.
			mStateAlert.hidenWaitDialog();
			HandlerToastUI.getHandlerToastUI(LoginActivityNew.this, message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);

		Log.v("zpi", "LoginActivityNew creat");

		mInit = getIntent().getBooleanExtra("init", false);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null)
			mFrom = bundle.getString("from");
		mStateAlert.setTitle("");

		phoneNum = (EditTextClearTwinkleView) findViewById(R.id.login_phone_num);
		loginPwd = (EditTextClearTwinkleView) findViewById(R.id.login_pwd);
		loginButton = (Button) findViewById(R.id.login_button);
		forgetPwd = (TextView) findViewById(R.id.forget_pwd);
		loginThirdPartyTextView = (TextView) findViewById(R.id.textview_login_activity_third_party_login);

		loginButton.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		loginThirdPartyTextView.setOnClickListener(this);

		// The prefill runs before the watchers are attached, so updateLoginSohuButton is called
		// explicitly at the end to set the button's initial state from the prefilled number.
		setDefaltPhoneNum();
		setTitleNavBar();
		initLoginThirdPartyDialog();
		loginPwdAddTextWatcher();
		phoneNumAddTextWatcher();
		updateLoginSohuButton();
	}

	/**
	 * Prefills the number field only when the saved "userid" has no "@" and passes the view's
	 * phone-number check; an id containing "@" is instead prefilled by LoginActivitySohu.
	 */
	private void setDefaltPhoneNum() {
		String userid = ConfigManager.getInstance(mContext).loadString("userid");
		if (!StringUtils.isEmpty(userid)) {
			if (!userid.contains("@") && EditTextClearTwinkleView.checkPhoneNumberIsOk(userid)) {// 说明是手机号
				phoneNum.setEditTextString(userid);
			}
		}
	}

	private void initLoginThirdPartyDialog() {
		loginThirdPartyDialog = ThirdPartyLoginDialog.getThirdPartyLoginDialog(this);
		// LinkedHashMap keeps this insertion order; the switch in onThirdPartyLoginItemClick
		// treats position 0 as QQ, 1 as Weibo and 2 as the third entry, which opens
		// LoginActivitySohu.
		LinkedHashMap<String, Integer> data = new LinkedHashMap<String, Integer>();
		data.put("QQ", R.drawable.ic_third_party_qq);
		data.put("新浪微博", R.drawable.ic_third_party_sina);
		data.put("搜狐邮箱", R.drawable.ic_third_party_sohu);
		loginThirdPartyDialog.setData(data);
		loginThirdPartyDialog.setOnLoginItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			login();
			break;
		case R.id.textview_login_activity_third_party_login:
			onThirdPartyLogin();
			break;
		case R.id.forget_pwd:
			// 去忘记密码界面 上下切换
			IntentUtils.IntentBottomToTop(this, ForgetPwdActivity.class, null, null);
			break;
		default:
			break;

		}
	}

	private void forgetPwd() {
		 Intent intent = new Intent();
		 intent.setAction("android.intent.action.VIEW");
		 Uri content_url = Uri.parse("http://m.passport.example/f");
		 intent.setData(content_url);
		 startActivity(intent);
	}

	private void setTitleNavBar() {

		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.newRegisterTitleNavBarView);
		titleNavBarView.setMessage(getResString(R.string.login));
		// Cancel does not simply finish the screen; it runs logout, the same path as the back key.
		titleNavBarView.setCancelButton("取消", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		});
		titleNavBarView.setOkButton(getResString(R.string.register), -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.IntentBottomToTop(LoginActivityNew.this, PhoneRegisterActivity.class, null, null);
			}
		});
	}

	private void phoneNumAddTextWatcher() {
		phoneNum.addMyTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateLoginSohuButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		phoneNum.setOnPhoneNumberOkListener(new EditTextClearTwinkleView.OnPhoneNumberOkListener() {

			@Override
			public void onPhoneNumberOk(View view, boolean isRight) {
			}
		});
	}

	private void loginPwdAddTextWatcher() {
		loginPwd.addMyTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateLoginSohuButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Enabled only when the number is non-empty and passes isPhoneNumber and the password has at
	 * least 6 characters; a 5-character password such as "12345" keeps it disabled. Both text
	 * watchers call this on every change.
	 */
	private void updateLoginSohuButton() {
		if (StringUtils.isEmpty(phoneNum.getEditTextString()))
			loginButton.setEnabled(false);
		else if (StringUtils.isEmpty(loginPwd.getEditTextString()))
			loginButton.setEnabled(false);
		else if (loginPwd.getEditTextString().length() < 6)
			loginButton.setEnabled(false);
		else if (!phoneNum.isPhoneNumber())
			loginButton.setEnabled(false);
		else
			loginButton.setEnabled(true);
	}

	/**
	 * A new LoginPhone is created for every attempt and kept in lp, so the success listener can
	 * read back the number and password it was built with.
	 */
	private void login() {
		mStateAlert.setTitle("正在登陆...");
		lp = new LoginPhone(this, phoneNum.getEditTextString(), loginPwd.getEditTextString());
		LoginManager.getInstance().login(this, lp, myOnLoginListener);
	}

	private void onQQLogin() {
		qq = new LoginQQ(this);
		// The wait dialog is shown only when the package is reported installed; otherwise the
		// login still proceeds, just without the dialog.
		if (qq.isAvilible(this, "com.tencent.mobileqq")) {
			mStateAlert.showWaitDialog("正在登陆...");
		}
		qq.setTitle(getString(R.string.qq_login_title));
		LoginManager.getInstance().login(this, qq, myOnLoginListener);
	}

	private void onWeiboLogin() {
		mStateAlert.showWaitDialog("正在登陆...");
		weibo = new LoginWeibo(this);
		weibo.setTitle(getString(R.string.weibo_login_title));
		LoginManager.getInstance().login(this, weibo, myOnLoginListener);
	}

	/**
	 * Forwards the result to whatever login type LoginManager last started; before any login that
	 * type is null and nothing is forwarded. The manager is shared, so this may also be a type
	 * started by LoginActivitySohu.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (LoginManager.getInstance().getLoginType() != null)
			LoginManager.getInstance().getLoginType().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Closes this screen once login succeeds; LoginActivitySohu also closes this class by name
	 * from its own onloginSucced.
	 */
	@Override
	public void onloginSucced() {
		closeActivityThis();
	}

	/**
	 * The back key is consumed by returning true and routed to logout instead of the default
	 * finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			logout();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Hides any wait dialog before finishing so it is not left on screen after this activity
	 * closes.
	 */
	private void closeActivityThis() {
		mStateAlert.hidenWaitDialog();
		closeActivity(LoginActivityNew.class.getName());
		IntentUtils.finishTopToBottom(this, -1, null);
	}

	/**
	 * Clears the logged-in user, the session name and id, the auto-login flag, the saved password
	 * and the car list, then calls getCarList.
	 */
	private void logout() {
		mStateAlert.showWaitDialog("取消中...");
		autoApplication.sUser = null;
		autoApplication.isLogined = false;
		ClientSession.getInstance().setUserName(null);
		ClientSession.getInstance().setSessionId(null);
		autoApplication.sSettingsUtil.setFlagAutologin(false);
		ConfigManager.getInstance(mContext).putString("password", "");
		autoApplication.sCarArrayList.clear();
		getCarList();
	}

	private void onThirdPartyLogin() {
		loginThirdPartyDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onThirdPartyLoginItemClick(int position) {
		// Dismisses the picker before starting the chosen login; case 2 passes mFrom in a bundle
		// with request code 1.
		loginThirdPartyDialog.dismiss();
		switch (position) {
		case 0:
			onQQLogin();
			break;
		case 1:
			onWeiboLogin();
			break;
		case 2:
			Bundle bundle = new Bundle();
			bundle.putString("from", mFrom);
			IntentUtils.IntentBottomToTop(this, LoginActivitySohu.class, 1, bundle);
			break;
		default:
			break;
		}
	}
}
