/*
 * Shows a phone-and-password login screen and sends the entered mobile number, password and
 * session device id to the account service's login call. Two text watchers keep a phone flag and a
 * password flag, and the login button is enabled only while both fields hold text. A token from
 * the service, or one passed back by LoginDialog after another-account login, is stored in the
 * session and used to fetch user info. Activity results go to the dialog and its ssoHandler so
 * that other-account sign-in can complete.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.base.NBaseAccountActivity;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.sohu.auto.helpernew.widget.LoginDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NLoginActivity extends NBaseAccountActivity implements
		LoginDialog.OnLoginByOtherAccountListener {
	EditText etPhone;
	ImageView ivClearPhone;
	EditText etPassword;
	ImageView ivClearPassword;
	ImageView ivShowPassword;
	TextView tvForgetPassword;
	Button btLogin;
	TextView tvLoginByOtherAccount;
	LoginDialog mLoginDialog;
	/**
	 * Set by OnTextChangeListener to whether the matching field is non-empty, and read together by
	 * setLoginButtonEnabled.
	 */
	boolean isPhoneOk;
	boolean isPasswordOk;
	/**
	 * False means the password is masked; only the ivShowPassword click handler flips it.
	 */
	boolean isPasswordShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nlogin);

		initViews();
	}

	private void initViews() {
		initActionbar();
		mLoginDialog = new LoginDialog(this);
		// Registers this activity so that onLoginSuccess runs when the dialog finishes a login by
		// another account.
		mLoginDialog.setOnLoginByOtherAccountListener(this);
		etPhone = (EditText) findViewById(R.id.et_login_activity_phone);
		ivClearPhone = (ImageView) findViewById(R.id.iv_login_activity_clear_phone);
		etPassword = (EditText) findViewById(R.id.et_login_activity_password);
		ivClearPassword = (ImageView) findViewById(R.id.iv_login_activity_clear_password);
		ivShowPassword = (ImageView) findViewById(R.id.iv_login_activity_show_password);
		tvForgetPassword = (TextView) findViewById(R.id.tv_login_activity_forget_password);
		btLogin = (Button) findViewById(R.id.bt_login_activity_login);
		tvLoginByOtherAccount = (TextView) findViewById(R.id.tv_login_activity_login_by_other_account);

		//手机号处理
		ivClearPhone.setOnClickListener(v -> { etPhone.setText(""); });
		etPhone.addTextChangedListener(new OnTextChangeListener(etPhone,ivClearPhone));
		// Runs after the watcher is attached so the prefilled number updates isPhoneOk, the clear
		// icon and the button state. A null mobile becomes an empty field, and the button stays
		// disabled because the password starts empty.
		etPhone.setText(mSession.getMobile() == null ? "" : mSession.getMobile());

		// 密码处理
		ivClearPassword.setOnClickListener(v -> { etPassword.setText("");});
		ivShowPassword.setOnClickListener(v -> {
			// Plain TYPE_CLASS_TEXT reveals the characters, and adding
			// TYPE_TEXT_VARIATION_PASSWORD masks them again. The icon switches between the hide
			// and show drawables to match the new state.
			if (!isPasswordShow) {
				etPassword
						.setInputType(InputType.TYPE_CLASS_TEXT);
				ivShowPassword.setImageDrawable(getResources()
						.getDrawable(R.drawable.pwd_hide_new));
				isPasswordShow = true;
			} else {
				etPassword
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				ivShowPassword.setImageDrawable(getResources()
						.getDrawable(R.drawable.pwd_show_new));
				isPasswordShow = false;
			}
		});
		etPassword.addTextChangedListener(new OnTextChangeListener(etPassword,ivClearPassword));

		// 忘记密码处理
		tvForgetPassword.setOnClickListener(v -> {
			IntentUtils.IntentRightToLeft(mBActivity,
					NForgetPasswordActivity.class, null, null);
			// Finishing removes this login screen, so going back from the forgot-password screen
			// does not return here.
			finish();
		});
		// 登　录
		btLogin.setOnClickListener(v -> {
			login();
		});

		// 其他方式登录
		tvLoginByOtherAccount.setOnClickListener(v -> {
			mLoginDialog.show();
		});
	}

	private void initActionbar() {

		findViewById(R.id.actionbar_back).setOnClickListener(v -> {
			onBackPressed();
		});
		findViewById(R.id.actionbar_right_text).setOnClickListener(v -> {
			IntentUtils.IntentRightToLeft(mBActivity,
					NRegisterActivity.class, null, null);
			// As with forgot password, this screen is finished after the register screen is
			// started.
			finish();
		});
		((TextView) findViewById(R.id.actionbar_title))
				.setText(R.string.n_account_activity_login);
		((TextView) findViewById(R.id.actionbar_right_text))
				.setText(R.string.n_account_activity_register);
	}

	/**
	 * Reads both fields exactly as typed, with no trimming, and posts them with the device id. The
	 * result comes back asynchronously through the Retrofit callback.
	 */
	private void login() {
		// The failure path below and a null token dismiss this dialog. With a token it stays up
		// while the user info request runs.
		mLoadingDialog.show();
		// 得到填入的电话号码和密码
		String phone = etPhone.getText().toString();
		String password = etPassword.getText().toString();
		Map<String, Object> params = new HashMap<>();
		params.put("mobile", phone);
		params.put("password", password);
		params.put("device_id", mSession.getDeviceId());
		AccountNetwork.getAccountServiceInstance().login(
				params, new Callback<HelperToken>() {
					@Override
					public void success(HelperToken helperToken,
							Response response) {
						// A null token leaves the session untouched and fetches no user info, but
						// the response is still logged and the loading dialog dismissed.
						if (helperToken != null) {
							mSession.setHelperToken(helperToken);
							getUserInfoByToken(helperToken);
						} else {
							mLoadingDialog.dismiss();
						}
						ResponseMsgUtils.d(mBActivity, response);
					}

					@Override
					public void failure(RetrofitError error) {
						NetworkError networkError = NetworkUtil
								.parseToNetworkError(error);
						// The toast appears only when the error parses to a message. Logging and
						// dismissing the loading dialog happen on every failure.
						if (networkError != null
								&& networkError.errorMsg != null) {
							ToastUtil.shortShow(mBActivity,
									networkError.errorMsg);
						}
						ResponseMsgUtils.d(mBActivity, error);
						mLoadingDialog.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The dialog gets the result first. The ssoHandler callback runs only when the dialog has
		// created a handler.
		mLoginDialog.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (mLoginDialog.ssoHandler != null) {
			mLoginDialog.ssoHandler.authorizeCallBack(requestCode, resultCode,
					data);
		}
	}

	@Override
	public void onLoginSuccess(HelperToken helperToken) {
		// Mirrors the success path of login: store the token, fetch user info, then close the
		// other-account dialog.
		mSession.setHelperToken(helperToken);
		getUserInfoByToken(helperToken);
		mLoginDialog.dismiss();
	}

	/**
	 * Watcher shared by both fields. The clear icon shows only while the field has text, and the
	 * field's id picks which flag to update before the button state is recomputed.
	 */
	private class OnTextChangeListener implements TextWatcher {

		EditText etInput;
		ImageView ivClearButton;

		public OnTextChangeListener(EditText etInput, ImageView ivClearButton) {
			this.etInput = etInput;
			this.ivClearButton = ivClearButton;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			ivClearButton.setVisibility(s.length() > 0 ? View.VISIBLE
					: View.GONE);
			// For example, deleting the last phone digit makes s empty, which hides ivClearPhone,
			// sets isPhoneOk false and so disables the button.
			switch (etInput.getId()) {
			case R.id.et_login_activity_phone:
				isPhoneOk = s.length() > 0 ? true : false;
				break;

			case R.id.et_login_activity_password:
				isPasswordOk = s.length() > 0 ? true : false;
				break;
			}
			setLoginButtonEnabled();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * The enabled state and the background drawable change together, so a disabled button also
	 * looks disabled.
	 */
	private void setLoginButtonEnabled() {
		if (isPasswordOk && isPhoneOk) {
			btLogin.setEnabled(true);
			btLogin.setBackgroundResource(R.drawable.btn_b1);
		} else {
			btLogin.setEnabled(false);
			btLogin.setBackgroundResource(R.drawable.btn_b1_disable);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
