/*
 * Binds a phone number to the logged-in user: the user types a number, requests a verification
 * code through the inherited code button, enters the code and submits. The bind button is enabled
 * only while the number passes the field's phone check and the code has at least six characters.
 * updateButtonView recomputes that state on each code edit, each phone-validity callback and each
 * touch release. Submitting sends a BindRequest built from the fields and the shared user's said.
 * Status 0 records the number on the shared user and finishes with RESULT_OK.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.protocol.login.newLogin.BindRequest;
import com.sohu.auto.helper.protocol.login.newLogin.BindResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 绑定手机号
public class BindPhoneNumActivity extends VerifyCodeBaseActivity implements
		View.OnClickListener {

	private EditTextClearTwinkleView bindPhoneNum;
	private EditTextClearTwinkleView bindVerifyCode;
	private Button bindButton;

	/**
	 * On a touch release that reaches the activity, it hides the keyboard, then either shows the
	 * phone error or refreshes the bind button, and passes the event to the default handling.
	 * Every other action, such as down or move, is consumed by returning true without calling
	 * super.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The phone field's window token identifies the window, so the keyboard is hidden
			// whichever field has focus.
			imm.hideSoftInputFromWindow(bindPhoneNum.getWindowToken(), 0);
			if (!bindPhoneNum.isPhoneNumber()) {
				bindPhoneNum.showErrorMsg(getResources().getString(
						R.string.phone_error_msg));
			} else {
				updateButtonView();
			}
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone);
		// All three views must be bound before updateButtonView runs below, since it reads each of
		// them.
		bindPhoneNum = (EditTextClearTwinkleView) findViewById(R.id.bind_phone_num);
		bindVerifyCode = (EditTextClearTwinkleView) findViewById(R.id.bind_verify_code);
		bindButton = (Button) findViewById(R.id.bind_button);
		bindButton.setOnClickListener(this);

		// getVerifyCodeButton comes from the base class and is placed inside the code field; its
		// enabled state later follows phone validity.
		bindVerifyCode.addRightContent(getVerifyCodeButton);
		bindVerifyCode.addMyTextWatcher(myTextWatcher);

		bindPhoneNumAddPhoneNumberOkListener();
		// With empty fields this starts the bind button disabled.
		updateButtonView();
		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.newRegisterTitleNavBarView);
		titleNavBarView.setMessage(getResString(R.string.bind_phone_num));
		// The left button is cleared with null text; only the right "close" button is wired, and
		// it finishes without a result code.
		titleNavBarView.setCancelButton(null, -1, null);
		titleNavBarView.setOkButton(getResString(R.string.close), -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishTopToBottom(BindPhoneNumActivity.this, null, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_button:
			bindPhoneNum();
			break;
		default:
			break;
		}
	}

	/**
	 * The button is disabled first and re-enabled only if every condition holds. For example, a
	 * valid number with code "12345" stays disabled, while "123456" enables it. The emptiness
	 * check short-circuits before the length is read.
	 */
	private void updateButtonView() {
		bindButton.setEnabled(false);
		if (bindPhoneNum.isPhoneNumber()
				&& !StringUtils.isEmpty(bindVerifyCode.getEditTextString())
				&& bindVerifyCode.getEditTextString().length() >= 6) {
			bindButton.setEnabled(true);
		}
	}

	private void bindPhoneNumAddPhoneNumberOkListener() {
		bindPhoneNum
				.setOnPhoneNumberOkListener(new EditTextClearTwinkleView.OnPhoneNumberOkListener() {

					@Override
					public void onPhoneNumberOk(View view, boolean isRight) {
						// Valid phone input enables the code-request button and invalid input
						// disables it; the bind button is then recomputed because it also depends
						// on phone validity.
						getVerifyCodeButton.setButtonEnable(isRight);
						updateButtonView();
					}
				});
	}

	/**
	 * Attached only to the code field; phone edits reach updateButtonView through the
	 * phone-number-ok listener instead.
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateButtonView();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Override that returns the phone field's current text; it also feeds accountId and the stored
	 * mobile number.
	 */
	@Override
	public String getPhoneNum() {
		return bindPhoneNum.getEditTextString();
	}

	/**
	 * Values are read when the click happens. accountType "3", appType "2" and t "1" are fixed.
	 * token, expiresIn and password go out as empty strings, and code carries the typed
	 * verification code.
	 */
	private List<NameValuePair> getPhoneBindParams() {
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new BasicNameValuePair("accountType", "3"));
		myList.add(new BasicNameValuePair("said", autoApplication.sUser.said));
		myList.add(new BasicNameValuePair("appType", "2"));
		myList.add(new BasicNameValuePair("accountId", getPhoneNum()));
		myList.add(new BasicNameValuePair("token", ""));
		myList.add(new BasicNameValuePair("expiresIn", ""));
		myList.add(new BasicNameValuePair("password", ""));
		myList.add(new BasicNameValuePair("code", bindVerifyCode
				.getEditTextString()));
		myList.add(new BasicNameValuePair("t", "1"));
		return myList;
	}

	private void bindPhoneNum() {
		ClientSession.getInstance().asynGetResponse(new BindRequest(getPhoneBindParams()),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable currentThread) {
						BindResponse bindResponse = (BindResponse) response;
						// Status 5 is handed to the inherited handler as message 4, status 0
						// counts as success, and any other status toasts the server's error
						// message.
						if (bindResponse.getStatus() == 5) {
							handler.sendEmptyMessage(4);
						} else if (bindResponse.getStatus() == 0) {
							// The shared user object is updated before finishing, so screens that
							// read it afterwards see the bound state.
							autoApplication.sUser.isBindMobile = true;
						    autoApplication.sUser.mobileNum = getPhoneNum();
							finishActivity();
						}else{
						    HandlerToastUI.getHandlerToastUI(BindPhoneNumActivity.this, bindResponse.getErrMsg());
						}
					}
				}, new IErrorListener() {

					@Override
					public void onError(ErrorResponse errorResponse,
							BaseHttpRequest request, ControlRunnable currentThread) {
						// Transport failures produce only a generic toast; the screen stays open
						// for a retry.
						HandlerToastUI.getHandlerToastUI(BindPhoneNumActivity.this, "绑定失败，请稍后重试");
						
					}
				});
	}

	/**
	 * Success path: finishes with RESULT_OK, unlike the close button and onFinish, which pass no
	 * result.
	 */
	private void finishActivity() {
		IntentUtils.finishTopToBottom(this, RESULT_OK, null);
	}

	/**
	 * Base-class hook that finishes with no result code and returns true.
	 */
	@Override
	public boolean onFinish() {
		IntentUtils.finishTopToBottom(this, null, null);
		return true;
	}
}
