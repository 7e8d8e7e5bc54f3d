/*
 * Base screen for pages that ask the server to send a verification code to a phone number.
 * onCreate builds a GetVerifyCodeButton and gives it a click listener that saves the subclass's
 * getPhoneNum() value in CountDown.phoneNum and sends a SecurityCodeRequest asynchronously. The
 * response is routed by status: 0 or 2 posts message 0 to myHandler, which starts the button's
 * timer. Status 4 repeats the request, status 5 sends message 4 to the inherited handler, and any
 * other status shows the server's error message.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.GetVerifyCodeButton;
import com.sohu.auto.helper.modules.login.CountDown;
import com.sohu.auto.helper.protocol.login.newLogin.SecurityCodeRequest;
import com.sohu.auto.helper.protocol.login.newLogin.SecurityCodeResponse;

public abstract class VerifyCodeBaseActivity extends BaseActivity {
	
	/**
	 * Created while the activity is constructed, so its messages run on that thread rather than on
	 * the network callback's thread; only what == 0 has an effect.
	 */
	protected Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			if (msg.what == 0) {
				// The timer's start point is the moment the message is handled, not the moment the
				// response arrived.
				getVerifyCodeButton.startTime(System.currentTimeMillis());
			}
			
		};
	};
	protected GetVerifyCodeButton getVerifyCodeButton;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The button must exist before the listener is attached and before myHandler can use it.
		getVerifyCodeButton = new GetVerifyCodeButton(this);
		getVerifyCodeButtonAddMyOnClickListener();
	}
	public abstract String getPhoneNum();

	private void getVerifyCodeButtonAddMyOnClickListener() {
		getVerifyCodeButton.setMyOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{// 保存当前的手机号
				// Read at click time and stored in the static CountDown.phoneNum before sending,
				// so it matches the number the request carries.
				CountDown.phoneNum = getPhoneNum();
				ClientSession.getInstance().asynGetResponse(new SecurityCodeRequest(CountDown.phoneNum),
							new IResponseListener()
							{	
								@Override
								public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread)
								{
									SecurityCodeResponse scr = (SecurityCodeResponse) response;
									int status = scr.getStatus();
									if (scr.getStatus() == 5) { // 如果手机已发送多次
										handler.sendEmptyMessage(4);
									} else if (4 == status) {
										// Passing this listener sends the repeated request's
										// response back through the same status checks.
										scr.requestAgaint(scr.getResultJSONObject(), this);
									} else if(0 == status || 2 == status){
										myHandler.sendEmptyMessage(0);
									} else{
										HandlerToastUI.getHandlerToastUI(VerifyCodeBaseActivity.this,scr.getErrMsg());
									}
								}
							});
				
			}});
	}

}
