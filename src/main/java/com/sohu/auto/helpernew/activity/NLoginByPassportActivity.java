/*
 * Shows a passport-and-password login screen whose form logic matches the phone login. A watcher
 * on each field keeps a non-empty flag and the clear icon visibility, and the login button is
 * enabled only when both flags are set. Every click, from the action bar, the clear icons and the
 * login button, goes through the single onClick switch on view id. The entered passport, password
 * and session device id are sent through the account service's register call, and a returned token
 * is stored in the session before user info is fetched.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

public class NLoginByPassportActivity extends NBaseAccountActivity implements View.OnClickListener{
	EditText etPassport;
	ImageView ivClearPassport;
	EditText etPassword;
	ImageView ivClearPassword;
	Button btLogin;
	LoginDialog mLoginDialog;
	boolean isPassportOk;
	boolean isPasswordOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nlogin_by_passport);

		initViews();
	}

	private void initViews() {
		initActionbar();
		// This dialog is never shown and gets no listener here. onActivityResult uses it only for
		// its ssoHandler.
		mLoginDialog = new LoginDialog(this);
		etPassport = (EditText) findViewById(R.id.et_login_by_passport_activity_phone);
		ivClearPassport = (ImageView) findViewById(R.id.iv_login_by_passport_activity_clear_phone);
		etPassword = (EditText) findViewById(R.id.et_login_by_passport_activity_password);
		ivClearPassword = (ImageView) findViewById(R.id.iv_login_by_passport_activity_clear_password);
		btLogin = (Button) findViewById(R.id.bt_login_by_passport_activity_login);
		// 通行证处理
		ivClearPassport.setOnClickListener(this);
		etPassport.addTextChangedListener(new OnTextChangeListener(etPassport,ivClearPassport));
		// 密码处理
		ivClearPassword.setOnClickListener(this);
		etPassword.addTextChangedListener(new OnTextChangeListener(etPassword,ivClearPassword));
		// 登　录
		btLogin.setOnClickListener(this);
	}

	private void initActionbar() {
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.actionbar_right_text).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.n_account_activity_login);
		((TextView) findViewById(R.id.actionbar_right_text)).setText(R.string.n_account_activity_register);
	}

	@Override
	public void onClick(View v) {
		// Every listener set in initViews and initActionbar points here. A new clickable view
		// needs both a setOnClickListener(this) call and a case below, because ids with no case
		// are ignored.
		switch (v.getId()){
			case R.id.actionbar_back:
				onBackPressed();
			break;
			case R.id.actionbar_right_text:
				IntentUtils.IntentRightToLeft(mBActivity, NRegisterActivity.class, null, null);
				// Finishing removes this login screen, so going back from the register screen does
				// not return here.
				finish();
			break;
			case R.id.iv_login_by_passport_activity_clear_phone:
				etPassport.setText("");
			break;
			case R.id.iv_login_by_passport_activity_clear_password:
				etPassword.setText("");
			break;
			case R.id.bt_login_by_passport_activity_login:
				login();
			break;
		}
	}

	/**
	 * Takes the passport text, held in a local named phone, and the password, both untrimmed. It
	 * sends them under the passport and password keys through the service's register method, and
	 * the results arrive on the Retrofit callback.
	 */
	private void login() {
		// The failure callback and a null token dismiss this dialog. A token leaves it showing.
		mLoadingDialog.show();
		// 得到填入的通行证和密码
		String phone = etPassport.getText().toString();
		String password = etPassword.getText().toString();
		Map<String, Object> params = new HashMap<>();
		params.put("passport", phone);
		params.put("password", password);
		params.put("device_id", mSession.getDeviceId());
		AccountNetwork.getAccountServiceInstance().register(
		params, new Callback<HelperToken>() {
			@Override
			public void success(HelperToken helperToken,Response response) {
				// A null token skips storing the session token and the user info fetch, and
				// dismisses the loading dialog. The response is logged either way.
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
				NetworkError networkError = NetworkUtil .parseToNetworkError(error);
				// The toast appears only when the error parses to a message. Logging and
				// dismissing the loading dialog happen on every failure.
				if (networkError != null
						&& networkError.errorMsg != null) {
					ToastUtil.shortShow(mBActivity,networkError.errorMsg);
				}
				ResponseMsgUtils.d(mBActivity, error);
				mLoadingDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the dialog's ssoHandler.
		mLoginDialog.ssoHandler.authorizeCallBack(requestCode, resultCode,data);

	}

	/**
	 * Same watcher as in the phone login. The clear icon shows only while the field has text, and
	 * the field id picks which flag is updated before the button state is recomputed.
	 */
	private class OnTextChangeListener implements TextWatcher {

		EditText etInput;
		ImageView ivClearButton;

		public OnTextChangeListener(EditText etInput, ImageView ivClearButton) {
			this.etInput = etInput;
			this.ivClearButton = ivClearButton;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			ivClearButton.setVisibility(s.length() > 0 ? View.VISIBLE: View.GONE);
			// Typing the first passport character sets isPassportOk true, but the button stays
			// disabled until the password field also has text.
			switch (etInput.getId()) {
				case R.id.et_login_by_passport_activity_phone:
					isPassportOk = s.length() > 0 ? true : false;
				break;
				case R.id.et_login_by_passport_activity_password:
					isPasswordOk = s.length() > 0 ? true : false;
				break;
			}
			setLoginButtonEnabled();
		}

		@Override
		public void afterTextChanged(Editable s) {}
	}

	/**
	 * The enabled state and the background drawable switch together, so a disabled button also
	 * looks disabled.
	 */
	private void setLoginButtonEnabled() {
		if (isPasswordOk && isPassportOk) {
			btLogin.setEnabled(true);
			btLogin.setBackgroundResource(R.drawable.btn_b1);
		} else {
			btLogin.setEnabled(false);
			btLogin.setBackgroundResource(R.drawable.btn_b1_disable);
		}
	}
}
