/*
 * Lets the signed-in user edit their real name. The field is prefilled from the session user. The
 * save button checks the text locally and only then sends it to the account service. A successful
 * reply closes the screen with RESULT_OK and the new name under the "realname" extra. A failed
 * check or a failed request shows a toast and keeps the screen open for another try.
 */
package com.sohu.auto.helpernew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.network.service.AccountNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditRealnameActivity extends BActivity {

	/* views */
	private TitleNavBarView mTitleNavBarView;
	private EditTextClearTwinkleView mMyNameTextView;
	private TextView mDescTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		init();
	}

	private void init() {
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
		mMyNameTextView = (EditTextClearTwinkleView) findViewById(R.id.myNameTextView);
		mMyNameTextView.getEditText().setHint(R.string.realname_null_string);
		// Prefill only when the session already holds a non-empty name; otherwise the hint stays
		// visible.
		if (StringUtils.isNotEmpty(AutoApplication.mSession.getUser().realName)) {
			mMyNameTextView.getEditText().setText(
					AutoApplication.mSession.getUser().realName);
		}
		mDescTextView = (TextView) findViewById(R.id.descTextView);
		mDescTextView.setText(R.string.realname_style_desc);
		setTitleBar();
	}

	private void setTitleBar() {
		mTitleNavBarView.setMessage("编辑姓名");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(EditRealnameActivity.this, null,
						null);
			}
		});

		mTitleNavBarView.setOkButton("保存", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check runs before any network call, so a rejected name is never sent to the
				// server.
				if (checkName()) {
					updateRealname();
				} else {
					HandlerToastUI.getHandlerToastUI(
							getApplicationContext(),
							getApplicationContext().getResources().getString(
									R.string.realname_error_msg));
				}
			}

		});

	}

	private void updateRealname() {
		String realName = mMyNameTextView.getEditTextString();
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the "realname" key goes into the map of changed user fields.
		params.put("realname", realName);
		AccountNetwork.AccountSecureService mAccountSecureService = AccountNetwork
				.getAccountSecureServiceInstance(AutoApplication.mSession);
		// The auth token is read from the current session, so this needs a session that holds a
		// helper token.
		mAccountSecureService.changeUserInfo(AutoApplication.mSession
				.getHelperToken().getAuthToken(), params,
				new Callback<Object>() {

					@Override
					public void success(Object result, Response response) {
						Intent mIntent = new Intent();
						// The field is read again here and returned to the caller, which reads it
						// under the same "realname" key.
						mIntent.putExtra("realname",
								mMyNameTextView.getEditTextString());
						IntentUtils.finishLeftToRight(
								EditRealnameActivity.this, Activity.RESULT_OK,
								mIntent);
					}

					@Override
					public void failure(RetrofitError error) {
						HandlerToastUI.getHandlerToastUI(
								getApplicationContext(),
								getString(R.string.toast_change_user_info_failed));
					}
				});

	}

	/**
	 * Accepts 2 to 10 characters, each a CJK ideograph in U+4E00–U+9FA5, an ASCII letter or
	 * whitespace; the ^ and $ anchors make find() test the whole string. For example "Li Lei" (6
	 * characters) passes, "A" is too short, "Lee2" fails on the digit, and an empty field fails.
	 */
	private boolean checkName() {
		String name = mMyNameTextView.getEditTextString();
		String regexStr = "^[\u4e00-\u9fa5a-zA-Z\\s]{2,10}$";
		Pattern pattern = Pattern.compile(regexStr);
		Matcher matcher = pattern.matcher(name);
		return matcher.find();
	}

}
