/*
 * Lets the user edit their real name and save it to the server. The form is prefilled from the
 * current user's stored name, and tapping save checks it against a pattern before sending an async
 * edit request. If the check fails, an inline error is shown and nothing is sent. A success status
 * closes the screen with the new name returned to the caller. Other statuses either post a handler
 * message, repeat the request, or show the server's error text.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.request.UserInfoEditorRequest;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response.UserInfoEditorResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditRealnameActivity extends BaseActivity {
	private TitleNavBarView mTitleNavBarView;
	private EditTextClearTwinkleView mMyNameTextView;

	private TextView mDescTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		init();
	}

	/**
	 * Must run after setContentView, since every view lookup here depends on that layout being
	 * inflated.
	 */
	private void init() {
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
		mMyNameTextView = (EditTextClearTwinkleView) findViewById(R.id.myNameTextView);
		mMyNameTextView.getEditText().setHint(R.string.realname_null_string);
		// The field is prefilled only when a name is already stored; otherwise it stays blank so
		// the hint shows.
		if (StringUtils.isNotEmpty(autoApplication.sUser.trueName)) {
			mMyNameTextView.getEditText().setText(autoApplication.sUser.trueName);
		}
		mDescTextView = (TextView) findViewById(R.id.descTextView);
		mDescTextView.setText(R.string.realname_style_desc);
		setTitleBar();
	}

	private void setTitleBar() {
		mTitleNavBarView.setMessage("编辑姓名");
		// Cancel closes the screen without putting any result intent, so the caller gets no new
		// name.
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(EditRealnameActivity.this, null, null);
			}
		});
		mTitleNavBarView.setOkButton("保存", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs before any network call, so an invalid name never reaches the
				// server.
				if (checkName()) {
					updateRealname();
				} else {
					mMyNameTextView.showErrorMsg(getResString(R.string.realname_error_msg));
				}
			}
		});
	}

	/**
	 * The request carries the user's said value, the constant 3 and the field text. The response
	 * listener below branches on the returned status.
	 */
	private void updateRealname() {
		ClientSession.getInstance().asynGetResponse(
				new UserInfoEditorRequest(autoApplication.sUser.said, 3, mMyNameTextView.getEditTextString()),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
						UserInfoEditorResponse resp = (UserInfoEditorResponse) response;
						int status = resp.getStatus();

						// Status 5 only posts empty message 4 to the handler, and the screen stays
						// open.
						if (resp.getStatus() == 5) {
							handler.sendEmptyMessage(4);
						} else if (status == 0) {
							// On status 0 the caller receives the field text under the "realname"
							// extra with RESULT_OK. The text is read again at this point rather
							// than captured when the request was sent.
							Intent intent = new Intent();
							intent.putExtra("realname", mMyNameTextView.getEditTextString());
							handler.sendEmptyMessage(0);
							IntentUtils.finishLeftToRight(EditRealnameActivity.this, Activity.RESULT_OK, intent);
						}else if(4 ==status) {
							// session changed: repeat the request
							resp.requestAgaint(resp.getResultJSONObject(), this);
						} else {
							HandlerToastUI.getHandlerToastUI(EditRealnameActivity.this, resp.getErrMsg());
						}
					}
				}, new IErrorListener() {

					@Override
					public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
						// A null error response is ignored silently, so the user sees no message
						// in that case.
						if (errorResponse != null) {
							HandlerToastUI.getHandlerToastUI(EditRealnameActivity.this, errorResponse.getErrorDesc());
						}
					}
				});
	}

	private boolean checkName() {
		String str = mMyNameTextView.getEditTextString();
		// Accepts 2 to 10 characters, each a CJK ideograph from the U+4E00–U+9FA5 range, an ASCII
		// letter or whitespace. For example, "Li Lei" (6 characters) passes, while "A" (too short)
		// and "Tom3" (digit) fail.
		String patternStr = "^[\u4e00-\u9fa5a-zA-Z\\s]{2,10}$";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(str);
		// Because the pattern is anchored with ^ and $, find() succeeds only when the whole string
		// matches.
		return matcher.find();
	}
}
