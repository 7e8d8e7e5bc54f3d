/*
 * Runs the start-up screen. It shows a full-screen splash, fetches ad images, shows one picked by
 * weight, and after a three-second timer either passes a picture path to StartNewsActivity or
 * starts login. Login uses saved credentials (password login or token auto-login) or falls back to
 * anonymous mode, and each of these ends in loginResult(0). From there, callbacks post numbered
 * messages to mHandler, which chain the cached car list, cached peccancies, city list, query
 * template and coupon until loginResult(7) opens the home screen. Results are shared through
 * autoApplication and through fields such as mCoupon and mAdImages.
 */
package com.sohu.auto.helper.modules.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.database.NewInBoxMessageDB;
import com.sohu.auto.helper.entitys.AdImage;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Coupon;
import com.sohu.auto.helper.model.CouponInfo;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.modules.home.violate.ViolateInterface;
import com.sohu.auto.helper.modules.home.violate.cache.INewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.login.cache.AdImageCacheDB;
import com.sohu.auto.helper.modules.login.newLogin.AbstractLoginType;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.modules.login.newLogin.LoginManager;
import com.sohu.auto.helper.modules.login.newLogin.LoginPhone;
import com.sohu.auto.helper.modules.login.newLogin.LoginSohu;
import com.sohu.auto.helper.protocol.adimage.GetInitAdRequest;
import com.sohu.auto.helper.protocol.adimage.GetInitAdResponse;
import com.sohu.auto.helper.protocol.carbarn.GetCacheListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.coupon.GetCouponRequest;
import com.sohu.auto.helper.protocol.coupon.GetCouponResponse;
import com.sohu.auto.helper.protocol.login.newLogin.AutoLoginRequest;
import com.sohu.auto.helper.protocol.login.newLogin.RegisterMobileRsponse;
import com.sohu.auto.helper.protocol.peccany.GetCityRequest;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helpernew.authorise.Session;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 登陆流程 登陆和欢迎界面 welcome
 * 
 */
public class InitActivity extends BaseActivity {

	/**
	 * Message codes for mHandler: the timer posts MSG_DELAY_TIMEOUT, MSG_IMAGE_URL carries a
	 * picture path in msg.obj, and RANDOM_IMAGE_URL is posted once the ad list has arrived.
	 */
	private static final int MSG_DELAY_TIMEOUT = 0;
	private static final int MSG_IMAGE_URL = 2;
	private static final int RANDOM_IMAGE_URL = 3;

	/**
	 * Handle returned by asynGetResponse for the ad-list request started in getInitPicUrl.
	 */
	private ControlRunnable mControlRunnableUrlList = null;
	private ControlRunnable mControlRunnableUrlItem = null;

	/**
	 * mAdImages is replaced by the server's list when the ad request succeeds and is what the
	 * random pick reads; tempAdImages is filled from the ad cache database in onCreate.
	 */
	private List<AdImage> mAdImages = new ArrayList<AdImage>();;
	private List<AdImage> tempAdImages = new ArrayList<AdImage>();;

	private ImageView mAdImageView;
	private AnimationSet inAnimationSet;

	/**
	 * When non-null, both the timeout and goToHome send this path to StartNewsActivity instead of
	 * logging in or opening the home screen.
	 */
	private String mPicUrlString;

	/** coupon 优惠券 */
	private Coupon mCoupon;

	/**
	 * Each successful ad response empties this cache and refills it, so it holds only the latest
	 * server list.
	 */
	private AdImageCacheDB mAdImageCacheDB;

	private NewInBoxMessageDB mNewInBoxMessageDB;// 新盒子数据库

	/**
	 * Cancelled in onDestroy so the pending delay task cannot post after the activity is gone.
	 */
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_init_new);

		Intent intent = getIntent();
		// A launch from a push notification of type "3" reports the push back with the current
		// user's ids, or with empty strings when nobody is signed in.
		if (intent.getBooleanExtra("push", false)) {
			if (intent.getStringExtra("type").equals("3")) {
				String newuserid = "";
				String saaid = "";
				if (!(autoApplication.sUser == null)) {
					newuserid = autoApplication.sUser.id;
					saaid = autoApplication.sUser.said;
				}
				autoApplication.setPushCallBack(intent.getStringExtra("type"), newuserid, saaid,
						intent.getStringExtra("pushedCarNum"), ClientSession.getInstance().IMEI);
			}
		}
		mAdImageView = (ImageView) findViewById(R.id.adImg);
		mAdImageCacheDB = AdImageCacheDB.getAdImageCacheDB(mContext);
		mNewInBoxMessageDB = NewInBoxMessageDB.getNewInBoxMessageDB(mContext);
		tempAdImages = mAdImageCacheDB.getList();

		// (the online parameters were never read; the served analytics 6 has no updateOnlineConfig)
		
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size is stored before getInitPicUrl runs, because the ad request sends these
		// width and height values.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		autoApplication.widthPixels = dm.widthPixels;
		autoApplication.heightPixels = dm.heightPixels;

		
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mActiveNetInfo = connectManager.getActiveNetworkInfo();

		if (mActiveNetInfo != null && mActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

		} else if (mActiveNetInfo == null || !(mActiveNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

		} else {

		}

		// The timer runs mDelayTask on its own background thread after 3000 ms; the task only
		// posts a message, so the real work happens on mHandler's looper.
		mTimer = new Timer();
		// 开机后跳转时间
		mTimer.schedule(mDelayTask, 3 * 1000);

		// The ad request runs alongside the timer; its answer only sets the displayed image and
		// does not change when the splash ends.
		getInitPicUrl();
		
		//获取启动页上的渠道信息
		ImageView yingyongbao=(ImageView) findViewById(R.id.imageview_initactivity_yingyongbao);
		TextView copyright=(TextView) findViewById(R.id.textview_initactivity_copyright);
		String channel=getMetaData("UMENG_CHANNEL");
		if(channel!=null&&channel.equals("tengxun")){
			yingyongbao.setVisibility(View.VISIBLE);
			copyright.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 检验当前时间是否已过截止日期 Time
	 */
	private boolean judgeDate(String Time) throws ParseException {
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarDeadLine = Calendar.getInstance();
		// The parsed date is midnight at the start of that day in the default time zone, so any
		// moment on the deadline day already counts as past; malformed text throws ParseException.
		calendarDeadLine.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(Time));
		if (calendarNow.after(calendarDeadLine)) {
			return true;
		}
		return false;
	}

	/**
	 * Runs on the Timer thread, so it never touches views and only hands MSG_DELAY_TIMEOUT to
	 * mHandler.
	 */
	private TimerTask mDelayTask = new TimerTask() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(MSG_DELAY_TIMEOUT);
		}
	};

	/**
	 * Built while the activity is constructed, so it binds to that thread's looper and its cases
	 * run there, in the order the messages were posted.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DELAY_TIMEOUT:
				// After the delay, a missing ad page path starts login; otherwise the path is
				// forwarded as MSG_IMAGE_URL.
				if (mPicUrlString == null) {
					onLogin();
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_IMAGE_URL, mPicUrlString));
				}
				break;
			case MSG_IMAGE_URL:
				// The splash finishes after starting the ad page, so Back cannot return to it.
				Intent intent = new Intent(mContext, StartNewsActivity.class);
				intent.putExtra("picPath", (String) msg.obj);
				mContext.startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
				break;
			//下载图片从磁盘高速缓存查找
			case RANDOM_IMAGE_URL:
				// Returns null only for an empty list; the image is then loaded through the
				// application's image cache under the "Maps" key.
				String picUrl = getRandomImageByRate(mAdImages);
				if(picUrl!=null){
					try {
						((AutoApplication) mContext.getApplicationContext()).getCache()
								.handleImageView(mAdImageView, picUrl, "Maps", new IImageViewListener() {
									  @Override
									  public void setImageView(ImageView imageView, Drawable drawable) {
										 Bitmap tempBitmap = ImageUtil.drawable2Bitmap(drawable);
										     // A drawable that cannot become a bitmap hides the
										     // view rather than showing a blank image.
										     if(tempBitmap==null){
										    	 imageView.setVisibility(View.INVISIBLE);
										    }else{
										    	imageView.setImageDrawable(drawable);
										    }
										  }
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Messages 5 to 8 chain the start-up steps. After login, the car list success sends 6,
			// which reads cached peccancies. The car list error and the peccancy step both send 7,
			// which loads cities. Cities load the query template, which sends 8, which gets the
			// coupon. The coupon sends 5, which goes home through loginResult(7).
			case 5:
				loginResult(7);
				break;
			case 6:
				initPeccancyFromCache();
				break;
			case 7:
				initCity();
				break;
			case 8:
				getCoupon();
				break;
			default:
				break;
			}

			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});

	/**
	 * Second handler used by the login paths: 0 shows a toast with the text in msg.obj, and 2
	 * switches to anonymous login.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			case 2:
				onAnonymityLogin();
				break;
			default:
				break;
			}

			return false;
		}
	});

	// 登陆：有保存的账号则自动登陆，否则匿名登陆
	private synchronized void onLogin() {

		// On the very first launch the flag is saved and anonymous mode is set; because the flag
		// persists, this runs only once.
		if (!ConfigManager.getInstance(this).loadBoolean("firstLogin")) {
			ConfigManager.getInstance(this).putBoolean("firstLogin", true);
			// 第一次进入默认是匿名model
			ConfigManager.getInstance(this).putBoolean("anonymity", true);
		}

		String said = ConfigManager.getInstance(mContext).loadString("said");
		String accessToken = ConfigManager.getInstance(mContext).loadString("accesstoken");
		String userId = ConfigManager.getInstance(mContext).loadString("userid");
		String pwd = ConfigManager.getInstance(mContext).loadString("password");

		// Auto-login needs the setting switched on and both a saved user id and password. When
		// said or the access token is missing, the password login is used; otherwise the saved
		// token is used.
		if (autoApplication.sSettingsUtil.getAutologin() && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(pwd)) {
			if (StringUtils.isEmpty(said) || StringUtils.isEmpty(accessToken)) {
				oldTypeLogin(userId, pwd);
			} else {
				defaultLogin(said, accessToken, userId, pwd);
			}
		} else {
			// Without usable credentials, the settings object is rebuilt for the device IMEI
			// before continuing anonymously.
			autoApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().IMEI);
			onAnonymityLogin();
		}

	}

	private void oldTypeLogin(String userid, String password) {
		ClientSession.getInstance().setUserName(userid);
		ClientSession.getInstance().setPassword(password);
		AbstractLoginType loginType;
		final String s;
		// A user id containing "@" selects the account login type and anything else selects phone
		// login; s records which type for loginSucced.
		if (userid.contains("@")) {
			loginType = new LoginSohu(this, userid, password);
			s = "sohu";
		} else {
			loginType = new LoginPhone(this, userid, password);
			s = "phone";
		}
		// No progress dialog is shown because the splash screen stays visible during login.
		loginType.setNeedProgressDialog(false);
		LoginManager.getInstance().login(this, loginType, new AbstractLoginType.OnLoginListener() {

			@Override
			public void onSuccessed(String response) {
				// On success the login is recorded, auto-login is switched back on, and the
				// start-up chain continues; failure posts 2 to fall back to anonymous login.
				loginSucced(userid, password, s, "InitActitity");
				autoApplication.sSettingsUtil.setFlagAutologin(true);
				loginResult(0);
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	private void defaultLogin(String said, String accessToken, String userid, String password) {
		ClientSession.getInstance().setUserName(userid);
		ClientSession.getInstance().setPassword(password);
		ClientSession.getInstance().setNewuserid(said);
		ClientSession.getInstance().setAccessToken(accessToken);
		ClientSession.getInstance().asynGetResponse(new AutoLoginRequest(said), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				RegisterMobileRsponse loginResponse = (RegisterMobileRsponse) response;
				// Status 5 marks auto-login as failed and falls back to anonymous login; status 0
				// continues the chain even when no user object came back.
				if (loginResponse.getStatus() == 5) {
					autoApplication.setAutoLoginSuccess(false);
					handler.sendEmptyMessage(2);
				} else if (loginResponse.getStatus() == 0) {

					if (loginResponse.getUser() != null) {
						autoApplication.sUser = loginResponse.getUser();
						autoApplication.sSettingsUtil.setFlagAutologin(true);
						// The refreshed said and access token are saved so the next start can use
						// the token path again.
						ConfigManager.getInstance(mContext).putString("said", autoApplication.sUser.said);
						ConfigManager.getInstance(mContext).putString("accesstoken",
								autoApplication.sUser.accessToken);
					}
					loginResult(0);

				} else if (loginResponse.getStatus() == 4) {
					// Status 4 sends the request again with this same listener, so the retry's
					// answer comes back through this method.
					loginResponse.requestAgaint(loginResponse.getResultJSONObject(), this);
				} else {
					handler.sendEmptyMessage(2);
				}

			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {

				// A non-null error falls back to anonymous login.
				if (errorResponse != null) {
					handler.sendEmptyMessage(2);
				}
			}
		}, null);
	}

	/** 匿名登陆 */
	public void onAnonymityLogin() {

		// Clears the stored credentials on the session (a user signed in through helpernew's login hands
		// its account back to it), then continues the same chain a successful login uses.
		ClientSession.getInstance().setUserName(null);
		ClientSession.getInstance().setPassword(null);
		Session session = Session.getInstance(this);
		if (session.getUser() != null) {
			session.setUser(session.getUser());
		}
		loginResult(0);
	}

	/** 获取优惠券信息 */
	private void getCoupon() {
		// mCoupon stays null if the request fails; success and any non-null error both post 5, so
		// the home screen is reached either way.
		ClientSession.getInstance().asynGetResponse(new GetCouponRequest(),
				new com.sohu.auto.framework.net.IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request,
							ControlRunnable currentThread) {
						GetCouponResponse couponResponse = (GetCouponResponse) response;
						mCoupon = couponResponse.coupon;
						mHandler.sendEmptyMessage(5);
					}
				}, new IErrorListener() {
					@Override
					public void onError(final ErrorResponse errorResponse, BaseHttpRequest request,
							ControlRunnable currentThread) {
						if (errorResponse != null) {
							mHandler.sendEmptyMessage(5);
						}
					}
				}, null);
	}

	private void loginResult(int status) {

		switch (status) {
		case 0:
			// Starts the chain: a successful car list posts 6 to read cached peccancies, and an
			// error posts 7 to skip straight to the city list.
			getCacheCarList(new IResponseListener() {
				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					mHandler.sendEmptyMessage(6);
				}
			}, new IErrorListener() {

				@Override
				public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
					if (errorResponse != null) {
						mHandler.sendEmptyMessage(7);
					}
				}
			});
			break;
		case 6:
			// 校验失败 然后登陆
			Message msg = handler.obtainMessage(0, "校验失败");
			handler.sendMessage(msg);
			goLoginActivity();
			break;
		case 1:
			Message msg1 = handler.obtainMessage(0, "参数错误");
			handler.sendMessage(msg1);
			goLoginActivity();
			break;
		case 3:
			Message msg2 = handler.obtainMessage(0, "用户名密码不匹配");
			handler.sendMessage(msg2);
			goLoginActivity();
			break;
		case 2:
			Message msg3 = handler.obtainMessage(0, "验证码错误");
			handler.sendMessage(msg3);
			goLoginActivity();
			break;
		case 4:
			Message msg4 = handler.obtainMessage(0, "外域用户未激活");
			handler.sendMessage(msg4);
			goLoginActivity();
			break;
		case 7:
			// The saved admin code and name are copied to the application; when the code is empty,
			// both are reset to empty strings.
			if (!autoApplication.sSettingsUtil.getString("adminCode").equals("")) {
				autoApplication.sAdminCode = autoApplication.sSettingsUtil.getString("adminCode");
				autoApplication.sAdminName = autoApplication.sSettingsUtil.getString("adminName");
			} else {
				autoApplication.sAdminCode = "";
				autoApplication.sAdminName = "";
			}

			// goToHome may route to the ad page instead; the timestamp and the services below
			// still run after it.
			goToHome();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			String time = simpleDateFormat.format(new Date());

			// Today's date is stored as yyyyMMdd, so the value has eight digits.
			autoApplication.sSettingsUtil.putString("last_open_app_time", time);
			if (autoApplication.sSettingsUtil.getInform()) {
				autoApplication.startMessageService();
			}

			if (autoApplication.sSettingsUtil.getLimit()) {
				autoApplication.startLimitPushService();
			}
			break;
		default:
			break;
		}

	}
	
	

	/**
	 * 获取缓存的车辆列表，按倒序存入 sCarArrayList
	 * 
	 * @param iResponseListener
	 * @param iErrorListener
	 */
	public void getCacheCarList(IResponseListener iResponseListener, IErrorListener iErrorListener) {
		// The error listener is passed straight through; only the success path is wrapped.
		ClientSession.getInstance().asynGetResponse(new GetCacheListCarRequest(), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				ListCarResponse listCarResponse = (ListCarResponse) response;
				List<Car> carList = listCarResponse.carList;
				// The list is cleared first so repeated calls do not pile up cars. The loop copies
				// in reverse: a response of [A, B, C] puts C at index 0, B at 1 and A at 2.
				autoApplication.sCarArrayList.clear();
				for (int i = 0, j = carList.size() - 1; j >= 0; i++, j--) {
					autoApplication.sCarArrayList.add(i, carList.get(j));
				}
				
				// The caller's listener runs only after sCarArrayList is rebuilt, and receives the
				// same response.
				if (iResponseListener != null) {
					iResponseListener.onResponse(listCarResponse, request, currentThread);
				}
			}
		}, iErrorListener, null);
	}

	private void goToHome() {
		if (mPicUrlString == null) {
			
			// Marks the application as logged in. Offline, an ERROR extra carries the network
			// message to the home screen.
			autoApplication.isLogined = true;
			Intent intent = new Intent();
			intent.setClass(this, NewHelperActivity.class);
			if (!autoApplication.isNetworkAvailable()) {
				intent.putExtra("ERROR", getResString(R.string.err_client_net));
			}
			// An anonymous user who already has cars is flagged with haveAnonymityCar.
			if (autoApplication.sUser == null) {
				if (autoApplication.sCarArrayList != null && autoApplication.sCarArrayList.size() > 0) {
					ConfigManager.getInstance(mContext).putBoolean("haveAnonymityCar", true);
				}
			}
			// The coupon is passed on only if the coupon step returned one, as the home reads it.
			if (mCoupon != null) {
				CouponInfo coupon = new CouponInfo();
				coupon.title = mCoupon.title;
				coupon.imageUrl = mCoupon.image;
				coupon.linkUrl = mCoupon.url;
				intent.putExtra("coupon", coupon);
			}

			// The splash finishes after starting the home screen, so it leaves the back stack.
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_IMAGE_URL, mPicUrlString));
		}
	}

	private void goLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivityNew.class);
		// The init extra marks this launch of the login screen as coming from start-up.
		intent.putExtra("init", true);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void getInitPicUrl() {

		// The ad request carries the screen width and height as strings, together with fixed app
		// and platform values.
		mControlRunnableUrlList = ClientSession.getInstance().asynGetResponse(
				new GetInitAdRequest(autoApplication.widthPixels + "", autoApplication.heightPixels + "",
						"driverhelper", "android"), new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
							ControlRunnable currentThread) {

						// The cache is emptied before the new list is stored, so removed ads do
						// not linger; RANDOM_IMAGE_URL then shows one image from the new list.
						mAdImages = ((GetInitAdResponse) response).list;

						for (AdImage adImage : mAdImageCacheDB.getList()) {
							mAdImageCacheDB.remove(adImage);
						}

						for (AdImage adImage : ((GetInitAdResponse) response).list) {
							mAdImageCacheDB.putAdImage(adImage);
						}

						mHandler.sendEmptyMessage(RANDOM_IMAGE_URL);
					}
				}, new IErrorListener() {
					@Override
					public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
							ControlRunnable currentThread) {
						// A non-null error only pauses the calling thread for two seconds; the
						// image view keeps whatever it already shows.
						if (errorResponse != null) {
							try {
								TimeUnit.MILLISECONDS.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}, null);

	}

	/**
	 * 获取本地违章
	 */
	private void initPeccancyFromCache() {

		// With no cars there is nothing to look up, so the chain moves straight to the city list.
		if (autoApplication.sCarArrayList == null || autoApplication.sCarArrayList.size() == 0) {
			mHandler.sendEmptyMessage(7);
			return;
		}
	
		List<Car> carList = autoApplication.sCarArrayList;
		for (Car car : carList) {
			// One cache lookup is started for each city code of each car; the null-safe loop skips
			// cars without codes.
			for (int i = 0; car.cityCode != null && i < car.cityCode.length; i++) {
				getPeccanyFromCache(car, i, null);
			}
		}
		// Message 7 is posted right after the lookups are started, without waiting for them to
		// finish.
		mHandler.sendEmptyMessage(7);

	}

	private void getPeccanyFromCache(Car car, int j,
			final INewSearchViolateCacheDB peccancyCacheListener) {

		// A new ViolateInterface is built for every lookup.
		ViolateInterface mViolateInterface = new ViolateInterface(this);

		mViolateInterface.asyncPeccancyCacheDB(car, j, peccancyCacheListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		// Timer.cancel discards the scheduled delay task, so no timeout message arrives after
		// destruction.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and ends the whole process, so leaving the splash exits the app instead
		// of leaving the chain running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void quit() {
		// killProcess ends the process; finish is called after it.
		android.os.Process.killProcess(android.os.Process.myPid());
		InitActivity.this.finish();
	}

	/** 获取随机广告图片的URL */
	public String getRandomImageByRate(List<AdImage> adImages) {
		// Picks an ad by weight. Each ratio is a fraction of 1, and a draw from 0 to 99 lands in a
		// band ratio*100 wide. For example, ratios "0.3" and "0.7" give 0–29 for the first image
		// and 30–99 for the second.
		float sum = 0;
		Random random = new Random();
		int num = random.nextInt(100);
		for (int i = 0; i < adImages.size(); i++) {
			// Float.parseFloat throws on a ratio that is not numeric.
			if (num >= sum && num < sum + Float.parseFloat(adImages.get(i).ratio) * 100) {
				return adImages.get(i).pic;
			}
			sum = sum + Float.parseFloat(adImages.get(i).ratio) * 100;
		}
		// When the ratios add up to less than 1, a draw past the last band falls back to the first
		// image. For example, with 0.3 and 0.5 the bands cover 0–79, so a draw of 90 returns the
		// first picture. An empty list returns null.
		if (adImages.size() > 0) {
			return adImages.get(0).pic;
		}
		return null;
	}

	private void prepareAnimation() {
		// Builds a fade from transparent to opaque over 400 ms; setFillAfter keeps the final
		// opacity.
		inAnimationSet = new AnimationSet(true);
		inAnimationSet.setFillAfter(true);

		AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		inAnimationSet.addAnimation(inAlphaAnimation);
		inAnimationSet.setDuration(400);
	}

	/** 初始化城市列表 */
	private void initCity() {
		// On success the provinces, cities and province count are stored on the application before
		// the query template is loaded; an error posts 8 and skips the template.
		GetCityList(new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				GetCityResponse cityResponse = (GetCityResponse) response;
				autoApplication.mProvincesList = cityResponse.mProvincesList;
				autoApplication.mCitiesList = cityResponse.mCitiesList;
				autoApplication.mProvincesCount = autoApplication.mProvincesList.size();
				initShowTemplate();
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					mHandler.sendEmptyMessage(8);
				}

			}
		}, false);
	}

	/** 获取城市查询参数模板 (mNewShowTemplate)，之后获取优惠券 */
	private void initShowTemplate() {
		// Success and any non-null error both post 8, so the coupon step always follows.
		autoApplication.getNewShowTemplate(new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				mHandler.sendEmptyMessage(8);
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					mHandler.sendEmptyMessage(8);
				}
			}
		}, false);
	}

	/**
	 * 获取城市列表，若服务端要求按系统时间更新，则清除缓存并带服务端时间重新请求
	 */
	private void GetCityList(IResponseListener iResponseListener, IErrorListener iErrorListener, boolean isWait) {
		// The caller's listeners are copied into finals so the inner listeners can use them.
		final boolean fIsWait = isWait;
		final IResponseListener fIResponseListener = iResponseListener;
		final IErrorListener fIErrorListener = iErrorListener;
		GetCityRequest cityRequest = new GetCityRequest();
		IResponseListener iTempResponseListener = new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
				boolean systemTime = ((GetCityResponse) response).mSystemTime;
				String serviceTime = ((GetCityResponse) response).mServiceTime;
				// When the server flags system time, the cached entry for this request's URL is
				// deleted and the list is fetched again with the server's time; otherwise the
				// response goes straight to the caller.
				if (systemTime) {
					if (ClientSession.cacheDBHelper != null && request.cacheData != null
							&& request.cacheData.url != null) {
						ClientSession.cacheDBHelper.deleteCache(request.cacheData.url);
					}
					GetCityList(fIResponseListener, fIErrorListener, serviceTime, fIsWait);
				} else {
					if (fIResponseListener != null)
						fIResponseListener.onResponse(response, request, currentThread);
				}

			}
		};

		IErrorListener iTempErrorResponseListener = new IErrorListener() {
			@Override
			public void onError(final ErrorResponse errorResponse, BaseHttpRequest request,
					ControlRunnable currentThread) {
				if (fIErrorListener != null)
					fIErrorListener.onError(errorResponse, request, currentThread);
			}
		};

		// isWait chooses between the three-argument and four-argument forms of asynGetResponse.
		if (fIsWait) {
			ClientSession.getInstance().asynGetResponse(cityRequest, iTempResponseListener,
					iTempErrorResponseListener);
		} else {
			ClientSession.getInstance().asynGetResponse(cityRequest, iTempResponseListener,
					iTempErrorResponseListener, null);
		}
	}

	private void GetCityList(IResponseListener iResponseListener, IErrorListener iErrorListener, String serviceTime,
			boolean isWait) {
		final boolean fIsWait = isWait;
		final IResponseListener fIResponseListener = iResponseListener;
		final IErrorListener fIErrorListener = iErrorListener;
		// This request carries the server time from the first response.
		GetCityRequest cityRequest = new GetCityRequest(serviceTime);
		IResponseListener iTempResponseListener = new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
				boolean systemTime = ((GetCityResponse) response).mSystemTime;
				String mServiceTime = ((GetCityResponse) response).mServiceTime;
				// The cache entry is deleted again if flagged, but the response is always passed
				// on, so at most one extra request follows the first.
				if (systemTime) {
					if (ClientSession.cacheDBHelper != null && request.cacheData != null
							&& request.cacheData.url != null) {
						ClientSession.cacheDBHelper.deleteCache(request.cacheData.url);
					}
				}

				if (fIResponseListener != null)
					fIResponseListener.onResponse(response, request, currentThread);
			}
		};

		IErrorListener iTempErrorResponseListener = new IErrorListener() {
			@Override
			public void onError(final ErrorResponse errorResponse, BaseHttpRequest request,
					ControlRunnable currentThread) {
				if (fIErrorListener != null)
					fIErrorListener.onError(errorResponse, request, currentThread);
			}
		};

		if (fIsWait) {
			ClientSession.getInstance().asynGetResponse(cityRequest, iTempResponseListener,
					iTempErrorResponseListener);
		} else {
			ClientSession.getInstance().asynGetResponse(cityRequest, iTempResponseListener,
					iTempErrorResponseListener, null);
		}
	}
	/**
	 * 读取meta-data
	 * @param key
	 * @return
	 */
    private String getMetaData(String key) {
        // Returns an empty string when the key is absent or when any exception occurs, including
        // when the application has no meta-data bundle.
        String value = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            Object tempObj = appInfo.metaData.get(key);
            if (tempObj != null) {
                value = tempObj.toString();
            }
        } catch (Exception e) {
        }
        return value;
    }
	
}
