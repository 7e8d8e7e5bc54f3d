/*
 * Runs a secondary login screen that takes an email-style name and password, checks the name with
 * a regular expression and submits a LoginSohu through LoginManager. Text watchers keep the button
 * enabled only while both fields are filled and the password has at least 6 characters. On success
 * it calls loginSucced with type "sohu". onloginSucced then closes LoginActivityNew by class name
 * as well as this screen.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginActivitySohu extends BaseActivity implements View.OnClickListener{
	private Button loginSohuButton;
	protected EditTextClearTwinkleView loginSohuName;
	protected EditTextClearTwinkleView loginSohuPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_sohu_new);
		setTitleNavBar();
		loginSohuName = (EditTextClearTwinkleView)findViewById(R.id.login_sohu_name);
		loginSohuPwd = (EditTextClearTwinkleView)findViewById(R.id.login_sohu_pwd);
		loginSohuButton=(Button)findViewById(R.id.login_sohu_button);
		loginSohuButton.setOnClickListener(this);
		updateLoginSohuButton();
		loginSohuNameAddTextWatcher();
		loginSohuPwdAddTextWatcher();
		setDefaltLoginSohuName();
	}
	/**
	 * Prefills only a saved "userid" containing "@"; a plain phone number is left to
	 * LoginActivityNew.
	 */
	private void setDefaltLoginSohuName(){
		String userid = ConfigManager.getInstance(mContext).loadString("userid");
		if (!StringUtils.isEmpty(userid)) {
			if (userid.contains("@")) {// 说明是邮箱
				loginSohuName.setEditTextString(userid);
			}
		}
	}
	private void loginSohuNameAddTextWatcher() {
		loginSohuName.addMyTextWatcher(new TextWatcher() {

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
	private void loginSohuPwdAddTextWatcher() {
		loginSohuPwd.addMyTextWatcher(new TextWatcher() {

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
	 * The name format is not checked here; login() checks it on click instead. For example, "abc"
	 * with a 6-character password enables the button but then fails isEmail and shows an error.
	 */
	private void updateLoginSohuButton() {
		if (StringUtils.isEmpty(loginSohuName.getEditTextString()))
			loginSohuButton.setEnabled(false);
		else if (StringUtils.isEmpty(loginSohuPwd.getEditTextString()))
			loginSohuButton.setEnabled(false);
		else if (loginSohuPwd.getEditTextString().length() < 6)
			loginSohuButton.setEnabled(false);
		else
			loginSohuButton.setEnabled(true);
	}
	private void initLoginSohuName() {
		TextView tv = new TextView(this);
		tv.setTextSize(16);
		tv.setTextColor(getResources().getColor(R.color.c_44494f));
		tv.setText(R.string.sohu_email_end);
		tv.setPadding(10, 0, 4, 0);
		loginSohuName.addRightContent(tv);
	}
	protected void setTitleNavBar() {
		//返回控件
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.newRegisterTitleNavBarView);
		titleNavBarView.setMessage(getResString(R.string.login_sohu_title));
		titleNavBarView.setCancelButton(getResString(R.string.cancle), -1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.finishTopToBottom(LoginActivitySohu.this, null, null);
				
			}
		});
		titleNavBarView.setOkButton(null, -1, null);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_sohu_button:
			login();
			break;
		default:
			break;
			
		}
		
	}
	/**
	 * When the name fails isEmail, the error is shown on the field and nothing is sent. The
	 * success callback reads the name and password from the fields again at callback time, not
	 * from ls, and a failure only shows the message as a toast.
	 */
	private void login() {
		if(!isEmail(loginSohuName.getEditTextString())){
			loginSohuName.showErrorMsg(getString(R.string.sohu_login_formate_err));
		}else{
			LoginSohu ls = new LoginSohu(this, loginSohuName.getEditTextString(), loginSohuPwd.getEditTextString());
			LoginManager.getInstance().login(this, ls, new AbstractLoginType.OnLoginListener() {
				
				@Override
				public void onSuccessed(String status) {
					loginSucced(loginSohuName.getEditTextString(), loginSohuPwd.getEditTextString(), "sohu", null);
				}
				
				@Override
				public void onFailed(int code, String message) {
					HandlerToastUI.getHandlerToastUI(LoginActivitySohu.this, message);
				}
			});
		}
		
	}
	/**
	 * Runs the base handling first, then closes LoginActivityNew by its fully qualified name so
	 * both login screens leave, and finishes this one.
	 */
	@Override
	public void onloginSucced() {
		super.onloginSucced();
		closeActivity();
	}

	private void closeActivity(){
		closeActivity("com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew");
		IntentUtils.finishTopToBottom(this, -1, null);
	}
	/**
	 * Finishes with the same top-to-bottom transition the cancel button uses.
	 */
	@Override
	public boolean onFinish() {
		IntentUtils.finishTopToBottom(this, null, null);
		return true;
	}
	protected boolean isEmail(String emailStr) {
		boolean isValid = false;
		if(StringUtils.isEmpty(emailStr))
			return isValid;
		String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		isValid = emailStr.matches(emailRegex);
		return isValid;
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
}
