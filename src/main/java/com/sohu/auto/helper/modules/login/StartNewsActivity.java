/*
 * Shows a full-screen splash screen, with an optional background picture loaded from the "picPath"
 * intent extra, then decides after two seconds how to sign the user in. Stored values in
 * ConfigManager choose one of three paths: a token auto-login request, the older account login
 * through LoginManager, or anonymous login. Each path that succeeds ends in loginResult, which
 * either posts message 2 to mHandler to open the home screen or shows a toast and opens the login
 * screen. Two handlers share the work: mHandler runs the timed login, toasts and home navigation,
 * while handler shows toasts and falls back to anonymous login.
 */
package com.sohu.auto.helper.modules.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.login.newLogin.AbstractLoginType;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.modules.login.newLogin.LoginManager;
import com.sohu.auto.helper.modules.login.newLogin.LoginPhone;
import com.sohu.auto.helper.modules.login.newLogin.LoginSohu;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.login.newLogin.AutoLoginRequest;
import com.sohu.auto.helper.protocol.login.newLogin.RegisterMobileRsponse;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helpernew.authorise.Session;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartNewsActivity extends BaseActivity {
		
	/**
	 * Fires the delayed login once and is cancelled in onDestroy.
	 */
	private Timer timer;
	
	/**
	 * Codes: 0 runs onLogin, 1 toasts msg.obj as a String, and 2 opens the home screen. Returning
	 * false lets the Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				onLogin();
				break;
			case 1:
				HandlerToastUI.getHandlerToastUI(mContext, (String)msg.obj);
				break;
			case 2:
				goToHome();
				break;
			}
			
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start_news);
		
		String picPathString = getIntent().getStringExtra("picPath");
		// Without the extra, or when the picture cannot be decoded, the layout keeps its own
		// background.
		if(picPathString != null){
			ViewGroup startNewsLayout=(ViewGroup) findViewById(R.id.startNewsLayout);
			Bitmap bitmap = ImageUtil.getFolderPic(picPathString);
			if(bitmap != null){
				startNewsLayout.setBackgroundDrawable(ImageUtil.bitmap2Drawable(bitmap));	
			}
		}
	
		// The TimerTask runs on the timer's thread, so it posts message 0 instead of calling
		// onLogin, and onLogin runs on the looper that mHandler was created on.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 2000);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the pending timer and drops any queued code 0, so login cannot start after the
		// activity is gone. Only code 0 is removed from mHandler.
		timer.cancel();
		mHandler.removeMessages(0);
		super.onDestroy();
	}
	
	/**
	 * 登录
	 */
	private synchronized void onLogin(){		
		
		//首次启动时写入标记
		if(!ConfigManager.getInstance(this).loadBoolean("firstLogin")){
			// Runs only while "firstLogin" is unset, so the anonymity flag is turned on just once,
			// on the first launch.
			ConfigManager.getInstance(this).putBoolean("firstLogin", true);
			ConfigManager.getInstance(this).putBoolean("anonymity", true);
		}
		
		// said and accesstoken mark the token login flow, while userid and password mark a stored
		// account.
		String said = ConfigManager.getInstance(mContext).loadString("said");
		String accessToken = ConfigManager.getInstance(mContext).loadString("accesstoken");
		String userId = ConfigManager.getInstance(mContext).loadString("userid");
		String pwd = ConfigManager.getInstance(mContext).loadString("password");
		//判断是否曾经登陆过;
		if(autoApplication.sSettingsUtil.getAutologin()&&!StringUtils.isEmpty(userId)
				&&!StringUtils.isEmpty(pwd)){
			//判断是否是新登录流程
			if(!StringUtils.isEmpty(said)&&!StringUtils.isEmpty(accessToken)){
				// Both token values must be non-empty. For example, with userid and password
				// stored but said empty, the older login runs instead.
				defaultLogin(said,accessToken, userId, pwd);
			}else{
				oldTypeLogin(userId, pwd);
			}					
			
		}else{
			// Auto-login is off or credentials are missing, so settings are rebuilt for the device
			// IMEI before the anonymous login.
			autoApplication.sSettingsUtil = new SettingsUtil(mContext,ClientSession.getInstance().IMEI);
			onAnonymityLogin();
		}
	}
	
	private void oldTypeLogin(final String userid,final String password){
		
		
		// The credentials go into the shared session before LoginManager runs.
		ClientSession.getInstance().setUserName(userid);
		ClientSession.getInstance().setPassword(password);
		AbstractLoginType alt;
		final String loginTypeName;
		// An "@" in userid selects the mail-style login type; anything else is treated as a phone
		// number. The chosen name is passed on to loginSucced.
		if(userid.contains("@"))
		{
			alt = new LoginSohu(this ,password, password);
			loginTypeName = "sohu";
		}
		else
		{
			alt = new LoginPhone(this ,password, password);
			loginTypeName = "phone";
		}
		LoginManager.getInstance().login(this ,alt ,new AbstractLoginType.OnLoginListener() {
			
			@Override
			public void onSuccessed(String loginerName) {
				// On success, the account is recorded and auto-login is enabled before
				// loginResult(0) opens the home screen.
				loginSucced(userid, password, loginTypeName ,"InitActitity");
				autoApplication.sSettingsUtil.setFlagAutologin(true);
				loginResult(0);
			}
			
			@Override
			public void onFailed(int errCode, String errDisc) {
				// A failure posts code 2 to handler, which falls back to anonymous login rather
				// than opening the login screen.
				handler.sendEmptyMessage(2);
			}
		});
	}
	
	/**
	 * 新登录流程
	 */
	private void defaultLogin(String said,String accessToken,final String userid ,final String password)
	{
		// All four values are set on the session before the request, so AutoLoginRequest is sent
		// with them.
		ClientSession.getInstance().setUserName(userid);
		ClientSession.getInstance().setPassword(password);
		ClientSession.getInstance().setNewuserid(said);
		ClientSession.getInstance().setAccessToken(accessToken);
		ClientSession.getInstance().asynGetResponse(new AutoLoginRequest(said) ,
				new IResponseListener() {
					
					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable currentThread) {
												
						RegisterMobileRsponse loginResponse = (RegisterMobileRsponse) response;
						// Status 0 counts as success even when no user comes back. When a user is
						// returned, it becomes the current user and its new token values are saved
						// for the next launch.
						if(loginResponse.getStatus() == 0){		
							if(loginResponse.getUser()!=null){

								autoApplication.sUser = loginResponse.getUser();
								autoApplication.sSettingsUtil.setFlagAutologin(true);
								ConfigManager.getInstance(mContext).putString("said", autoApplication.sUser.said);
								ConfigManager.getInstance(mContext).putString("accesstoken", autoApplication.sUser.accessToken);
							}							
							loginResult(0);
						}else{
							// A non-zero status falls back to anonymous login.
							handler.sendEmptyMessage(2);
						}
					}
				},new IErrorListener() {
					
					@Override
					public void onError(ErrorResponse errorResponse,
							BaseHttpRequest request, ControlRunnable currentThread) {
						// When errorResponse is null, nothing is posted and the splash screen
						// stays open.
						if (errorResponse != null) {
							Message msg;
							// Type 2200 shows a toast and then opens the login screen. Any other
							// error shows a toast, preferring the server description over the
							// generic network message, and falls back to anonymous login.
							if(errorResponse.getErrorType()==2200)
							{//用户名，密码错误
								msg = mHandler.obtainMessage(1, getResString(R.string.login_error));
								mHandler.sendMessage(msg);
								// loginResult(3) also queues its own toast through handler, so two
								// toasts appear before the login screen opens.
								loginResult(3);
							}else
							{
								if (errorResponse.getErrorDesc() != null && !errorResponse.getErrorDesc().equals("")) {
									msg = mHandler.obtainMessage(1, errorResponse.getErrorDesc());
									mHandler.sendMessage(msg);
								} else {
									msg = mHandler.obtainMessage(1, getResString(R.string.err_net));
									mHandler.sendMessage(msg);
								}
								handler.sendEmptyMessage(2);
							}
						}	
					}
				});
	
	}
	
	/**
	 * Clears the session credentials and then goes home through loginResult(0).
	 */
	public void onAnonymityLogin() {
		ClientSession.getInstance().setUserName(null);
		ClientSession.getInstance().setPassword(null);
		// A user signed in through helpernew's login hands its account back, as InitActivity's does.
		Session session = Session.getInstance(this);
		if (session.getUser() != null) {
			session.setUser(session.getUser());
		}
		loginResult(0);
	}
	
	/**
	 * Code 0 opens the home screen. Codes 1, 2, 3, 4 and 6 post a toast as code 0 to handler and
	 * open the login screen. Code 5 and any other value do nothing.
	 */
	private void loginResult(int rs) {
		Message msg;		
		switch (rs) {
		case 0:
			//未保存地区代码时把AdminName和AdminCode设成空
			if(!autoApplication.sSettingsUtil.getString("adminCode").equals("")){
					autoApplication.sAdminCode = autoApplication.sSettingsUtil.getString("adminCode");
					autoApplication.sAdminName = autoApplication.sSettingsUtil.getString("adminName");
			}else{
				autoApplication.sAdminCode = "";
				autoApplication.sAdminName ="";
			}
			// Navigation is posted instead of called, so the message service check below still
			// runs first. The service starts only when notifications are enabled.
			mHandler.sendEmptyMessage(2);
			if(autoApplication.sSettingsUtil.getInform()){
				autoApplication.startMessageService();
			}
			break;
		case 1:
			msg = handler.obtainMessage(0, "参数错误");
			handler.sendMessage(msg);
			goLoginActivity();
			break;
		case 2:
			msg = handler.obtainMessage(0, "验证码错误");
			handler.sendMessage(msg);
			goLoginActivity();			
			break;
		case 3:
			msg = handler.obtainMessage(0, "用户名密码不匹配");
			handler.sendMessage(msg);
			goLoginActivity();
			break;
		case 4:
			msg = handler.obtainMessage(0, "外域用户未激活");
			handler.sendMessage(msg);
			goLoginActivity();
			break;
		case 6:
			msg = handler.obtainMessage(0, "校验失败");
			handler.sendMessage(msg);
			goLoginActivity();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 获得车库list
	 */
	@Override
	public void getCarList() {
		
		// Loads the garage list, stores it in the application list and then opens the home screen.
		ClientSession.getInstance().asynGetResponse(new ListCarRequest(),
				new IResponseListener() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable currentThread) {
						ListCarResponse carListResponse = (ListCarResponse) response;
						List<Car> carList = carListResponse.carList;
						autoApplication.sCarArrayList.clear();
						// The list is cleared first and then filled in reverse order. For example,
						// server [A, B, C] becomes [C, B, A].
						for(int i=carList.size()-1,j=0;i>=0;i--,j++){
							autoApplication.sCarArrayList.add(j,carList.get(i));
						}
						
						mHandler.sendEmptyMessage(2);
					}
				}, new IErrorListener() {
					
					@Override
					public void onError(ErrorResponse errorResponse,
							BaseHttpRequest request, ControlRunnable currentThread) {
						if(errorResponse != null){
							// Error 100005 goes home directly, other errors post code 2, and a
							// null error does nothing.
							if (errorResponse.getErrorType() == 100005) {
								goToHome();
							}
							else {
								mHandler.sendEmptyMessage(2);
							}
						}
					}
				}, null);
	}
	
	
	private void goLoginActivity() {
		Intent intent = new Intent();		
		intent.setClass(this, LoginActivityNew.class);
		intent.putExtra("init", true);
		startActivity(intent);
		// Finishing the splash screen keeps Back from returning to it. The fade is set after
		// startActivity and finish.
		this.finish();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	private void goToHome() {
		// Marks the app as logged in before the home screen opens, on every path, including
		// anonymous login.
		autoApplication.isLogined = true;
		Intent intent = new Intent();
		intent.setClass(this, NewHelperActivity.class);
		// When offline, the home screen receives an ERROR extra with the network message.
		if(!autoApplication.isNetworkAvailable()){
			intent.putExtra("ERROR", getResString(R.string.err_client_net));
		}
		//显示是否有匿名车
		if(autoApplication.sUser == null){
			// For an anonymous user with at least one car, haveAnonymityCar is set; this method
			// never clears it.
			if(autoApplication.sCarArrayList!=null&&autoApplication.sCarArrayList.size()>0)
				ConfigManager.getInstance(mContext).putBoolean("haveAnonymityCar", true);
		}
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/**
	 * Code 0 toasts msg.obj, and code 2 runs anonymous login. Code 2 means something different in
	 * mHandler.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HandlerToastUI.getHandlerToastUI(mContext, (String)msg.obj);
				break;
			case 2:
				onAnonymityLogin();
				break;
			}
			
			return false;
		}
	});
}
