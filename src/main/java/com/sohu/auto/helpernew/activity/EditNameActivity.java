/*
 * Lets the user edit their nickname. init pre-fills the field from the session user and sets a
 * hint and a style description. Save checks the text with checkName and only then calls
 * changeUserInfo with the key "nickname". Success finishes with RESULT_OK and the new name in the
 * "name" extra. Failure shows a toast and keeps the screen open, and cancel finishes without a
 * result code.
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditNameActivity extends BActivity {
	private TextView mDescTextView;
	private TitleNavBarView mTitleNavBarView;
	private EditTextClearTwinkleView mMyNameTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		init();
	}

	private void init() {
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
		mMyNameTextView = (EditTextClearTwinkleView) findViewById(R.id.myNameTextView);
		mMyNameTextView.getEditText().setHint(R.string.name_null_string);
		// The field is pre-filled only for a non-empty nickname. Otherwise the hint set just above
		// shows.
		if(StringUtils.isNotEmpty(AutoApplication.mSession.getUser().nickName)){
			mMyNameTextView.getEditText().setText(AutoApplication.mSession.getUser().nickName);
		}
		mDescTextView = (TextView) findViewById(R.id.descTextView);
		mDescTextView.setText(R.string.name_style_desc);
		setTitleBar();
	}

	private void setTitleBar() {
		mTitleNavBarView.setMessage("编辑昵称");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(EditNameActivity.this,null, null);
			}
		});
		mTitleNavBarView.setOkButton("保存", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A name that fails the pattern shows the error on the field, and no request is
				// made.
				if (checkName()) {
					updateNickname();
				} else {
					mMyNameTextView.showErrorMsg(getApplicationContext().getResources().getString(R.string.name_error_msg));
				}
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void updateNickname() {
		String nickname = mMyNameTextView.getEditTextString();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("nickname", nickname);
		AccountNetwork.AccountSecureService accountService = AccountNetwork
				.getAccountSecureServiceInstance(AutoApplication.mSession);
		accountService.changeUserInfo(AutoApplication.mSession.getHelperToken().getAuthToken(),
				requestMap, new retrofit.Callback<Object>() {
					@Override
					public void success(Object user, Response response) {
						Intent in = new Intent();
						// Taken from the field at response time, not from the value that was sent.
						in.putExtra("name", mMyNameTextView.getEditTextString());
						IntentUtils.finishLeftToRight(EditNameActivity.this,Activity.RESULT_OK, in);
					}
					@Override
					public void failure(RetrofitError error) {
						HandlerToastUI.getHandlerToastUI(getApplicationContext(), getString(R.string.toast_change_user_info_failed));
					}
				});
	}
	
	private boolean checkName(){
		String name = mMyNameTextView.getEditTextString();
		// Allows 2 to 20 characters drawn from the CJK range 一 to 龥, ASCII letters, digits,
		// underscore, whitespace and hyphen. For example, "Tom_01" (6 characters) passes, while
		// "a" (too short) and "a@b" (contains @) fail.
		String reg = "^[一-龥a-zA-Z0-9_\\s\\-]{2,20}$";
		Pattern pattern= Pattern.compile(reg);
		Matcher matcher= pattern.matcher(name);
		// Because of ^ and $, find() here requires the whole string to match.
		return matcher.find();
	}

}
