/*
 * Posts a licence-plate driving-restriction reminder. A repeating wake-up alarm from setAlarm
 * delivers broadcasts here; each one takes a partial wake lock and runs a one-shot timer task a
 * second later. The task acts only in the 20:00 hour, for tomorrow's restriction, and in the 7:00
 * hour, for today's. Flags saved by checkWH, together with a day-of-month, keep a slot from
 * repeating on the same day. Missing restriction data is fetched first, and a missing car list is
 * loaded from cache through the login path. checkWH then matches each car's plate ending and posts
 * one notification. Restrictions, cars, settings and admin code are shared through the application
 * object.
 */
package com.sohu.auto.helper.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.framework.utils.DateUtil;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helper.modules.home.LimitActivity;
import com.sohu.auto.helper.modules.home.PushLimitActivity;
import com.sohu.auto.helpernew.network.service.AppHomeNetWork;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.carbarn.GetCacheListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.LimitTool;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlertLimitReceiver extends BroadcastReceiver {

	private Context mContext;
	private NotificationManager mNotificationManager;
	private AutoApplication mAutoApplication;
	private boolean mChecked; // 限行查询是否做过 ，晚上8点
	private boolean mChecked2; // 限行查询是否做过 ，早上7点
	/**
	 * Day of month read by the timer task; checkWH stores it as "limitday" so later broadcasts can
	 * tell whether the saved flags belong to today.
	 */
	private int mDay;
	/**
	 * Hour of day (0–23) read by the timer task; checkWH uses 20 to check tomorrow and 7 to check
	 * today.
	 */
	private int mHour;

	// 网络状态
	private boolean isNetworkAvailable = true;

	/**
	 * Created in each onReceive and cancelled by the task after it runs, or by cancelAlarm if the
	 * task is still pending.
	 */
	private Timer timer;
	/**
	 * Acquired in onReceive and released only at the end of the timer task, so the device stays
	 * awake through the delay.
	 */
	private PowerManager.WakeLock wl;

	/**
	 * Runs on the Timer's background thread. Saved flags are restored only when the stored day
	 * matches today; otherwise both reset. For example, a stored limitday of 14 on the 15th gives
	 * false for both flags, even if true was stored.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Log.e("AlertLimitReceiver", "-----------------Receiver");
			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
			mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int limitday = mAutoApplication.sSettingsUtil.getInt("limitday");
			if (limitday == mDay) {
				mChecked = mAutoApplication.sSettingsUtil.getBoolean("limitcheck");
				mChecked2 = mAutoApplication.sSettingsUtil.getBoolean("limitcheck2");
			} else {
				mChecked = false;
				mChecked2 = false;
			}

			// Matches on any broadcast between 20:00 and 20:59. Repeated alarms in that hour keep
			// retrying until checkWH has set mChecked, which then blocks the rest of the day.
			if (mHour == 20 && !mChecked && mAutoApplication.sSettingsUtil.getLimit()) {
				pushVehicleLimit();
			}
			if (mHour == 7 && !mChecked2 && mAutoApplication.sSettingsUtil.getLimit()) {
				pushVehicleLimit();
			}

			// Cancelling from inside its own task is allowed; the Timer thread ends once this run
			// returns instead of lingering.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			wl.release();
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept quick: the real work is deferred to the timer task, and the context is kept for
		// later network and notification calls.
		mContext = context;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The wake lock is held until the delayed task has run; the task releases it.
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		wl.acquire();
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mAutoApplication = (AutoApplication) mContext.getApplicationContext();
		// Network state is sampled once per broadcast.
		isNetworkAvailable = mAutoApplication.isNetworkAvailable();
		timer = new Timer();
		timer.schedule(task, 1000);

	}

	/**
	 * Starts a repeating RTC_WAKEUP alarm that fires immediately and then every
	 * ProtocolDef.TIME_GETMESSAGE milliseconds, waking the device to deliver this receiver's
	 * broadcast.
	 */
	public void setAlarm(Context context) {
		Log.e("AlarmManagerBroadcastReceiver", "startAlarm");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlertLimitReceiver.class);
		i.putExtra("onetime", Boolean.FALSE);
		// Request code 1 and this receiver's class identify the alarm; cancelAlarm rebuilds the
		// same pair to find it.
		PendingIntent pi = PendingIntent.getBroadcast(context, 1, i, 0);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ProtocolDef.TIME_GETMESSAGE, pi); // Millisec
	}

	/**
	 * PendingIntent matching ignores extras, so this intent without "onetime" still matches the
	 * one built in setAlarm.
	 */
	public void cancelAlarm(Context context) {
		mContext = context;
		Intent intent = new Intent(context, AlertLimitReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 获取车辆的请求
	 */
	private void pushVehicleLimit() {
		// Three paths. With restrictions and cars loaded, it checks at once. With restrictions but
		// no cars, the login path loads cached cars and then checks. With no restrictions,
		// getVehicleLimit fetches them and its success callback continues the same way.
		if (mAutoApplication.mRestrictionResult != null && mAutoApplication.mRestrictionResult.restrictions.size() != 0) {
			if (mAutoApplication.sCarArrayList != null && mAutoApplication.sCarArrayList.size() != 0) {
				checkWH();
			} else {
				onLogin(true, false, false);
			}
		} else {
			getVehicleLimit(true);
		}
	}

	/**
	 * 检查尾号是不是限行
	 */
	private void checkWH() {
		// Each date is formatted as yyyy-MM-dd and is used both for the weekday lookup and in the
		// notification text.
		String todayDateString = DateUtils.getCurrentDate("yyyy-MM-dd");
		String tomorrowDateString = DateUtils.getTomorrowDate("yyyy-MM-dd");
		Car todayCar = null;
		Car tomorrowCar = null;
		String todayWeekDayString = "";
		String tomorrowWeekDayString = "";
		// Restriction entry 0 is taken as today and entry 1 as tomorrow, so the list is expected
		// to hold at least two entries.
		Restriction todayRestrictionResult = mAutoApplication.mRestrictionResult.restrictions.get(0);
		Restriction tomorrowRestrictionResult = mAutoApplication.mRestrictionResult.restrictions.get(1);

		// Joins the restricted numbers with "|". For example, {1, 6} gives "1|6". An empty array
		// gives "", which skips that day's notification below.
		StringBuffer sbToday = new StringBuffer();
		for (int i = 0; i < todayRestrictionResult.numbers.length; i++) {
			if (i < todayRestrictionResult.numbers.length - 1) {
				sbToday.append(todayRestrictionResult.numbers[i]).append("|");
			} else {
				sbToday.append(todayRestrictionResult.numbers[i]);
			}
		}
		String todayLimitInfoString = sbToday.toString();

		StringBuffer sbTomorrow = new StringBuffer();
		for (int i = 0; i < tomorrowRestrictionResult.numbers.length; i++) {
			if (i < tomorrowRestrictionResult.numbers.length - 1) {
				sbTomorrow.append(tomorrowRestrictionResult.numbers[i]).append("|");
			} else {
				sbTomorrow.append(tomorrowRestrictionResult.numbers[i]);
			}
		}

		String tomorrowLimitInfoString = sbTomorrow.toString();
		// If the weekday lookup throws, the empty default stays, and the title shows "[]".
		try {
			todayWeekDayString = DateUtil.weekday(todayDateString);
			tomorrowWeekDayString = DateUtil.weekday(tomorrowDateString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The evening run warns about tomorrow; the morning branch below does the same for today.
		if (mHour == 20) {
			if (StringUtils.isNotEmpty(tomorrowLimitInfoString)) {
				String wh = "";
				for (Car car : mAutoApplication.sCarArrayList) {
					// The last plate character is the tail number and the one before it is the
					// section. For example, "京A12345" gives "5" and "4". Each plate must be at
					// least two characters long.
					String curCar = car.carNum.substring(car.carNum.length() - 1, car.carNum.length());
					String curCarSection = car.carNum.substring(car.carNum.length() - 2, car.carNum.length() - 1);
					if (LimitTool.judgeLimit(curCar, curCarSection, mAutoApplication.mRestrictionResult.letterRule,
							tomorrowRestrictionResult)) {
						// Builds text such as "和5和8"; substring(1) later drops the single leading
						// "和" to give "5和8". Only the first matching car is attached to the
						// notification.
						wh += "和" + curCar;
						if (tomorrowCar == null) {
							tomorrowCar = car;
						}
						continue;
					}
				}
				if (StringUtils.isNotEmpty(wh)) {
					wh = wh.substring(1);
					String title = "您尾号为" + wh + "的车辆明天" + tomorrowDateString + "[" + tomorrowWeekDayString + "]限行";
					try {
						showLimitNotification(title, tomorrowCar);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Set even when nothing matched or no numbers were restricted, so the evening slot
			// counts as done for the day.
			mChecked = true;
			mAutoApplication.sSettingsUtil.putBoolean("limitcheck", mChecked);
			mAutoApplication.sSettingsUtil.putInt("limitday", mDay);
		}
		if (mHour == 7) {
			if (StringUtils.isNotEmpty(todayLimitInfoString)) {
				String wh = "";
				for (Car car : mAutoApplication.sCarArrayList) {
					String curCar = car.carNum.substring(car.carNum.length() - 1, car.carNum.length());
					String curCarSection = car.carNum.substring(car.carNum.length() - 2, car.carNum.length() - 1);
					if (LimitTool.judgeLimit(curCar, curCarSection, mAutoApplication.mRestrictionResult.letterRule,
							todayRestrictionResult)) {
						wh += "和" + curCar;
						if (todayCar == null) {
							todayCar = car;
						}
						continue;
					}
				}
				if (StringUtils.isNotEmpty(wh)) {
					wh = wh.substring(1);
					String title = "您尾号为" + wh + "的车辆今天" + todayDateString + "[" + todayWeekDayString + "]限行";
					try {
						showLimitNotification(title, todayCar);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The morning slot is marked done the same way, whether or not a notification was
			// shown.
			mChecked2 = true;
			mAutoApplication.sSettingsUtil.putBoolean("limitcheck2", mChecked2);
			// the evening flag is stored with the day too, so an earlier day's flag is not read as today's
			mAutoApplication.sSettingsUtil.putBoolean("limitcheck", mChecked);
			mAutoApplication.sSettingsUtil.putInt("limitday", mDay);
		}
	}

	private String getLimitWH(String ruleString, RestrictionResult inputRestrictionResult, Car inputCar) {
		String[] limitArray = ruleString.split("\\|");
		return "";
	}

	/**
	 * Uses stored credentials when auto-login is on and both userid and password are non-empty.
	 * Otherwise it falls back to anonymous login, with settings keyed by IMEI. Both branches end
	 * in loginResult.
	 */
	private void onLogin(boolean checkwz, boolean carCheck, boolean carInsurance) {
		if (mAutoApplication.sSettingsUtil.getAutologin()
				&& !ConfigManager.getInstance(mContext).loadString("userid").equals("")
				&& !ConfigManager.getInstance(mContext).loadString("password").equals("")) {
			String userid = ConfigManager.getInstance(mContext).loadString("userid");
			String password = ConfigManager.getInstance(mContext).loadString("password");
			ClientSession mClientSession = ClientSession.getInstance();
			mClientSession.setUserName(userid);
			mClientSession.setPassword(password);
			// Replaces the application-wide settings object, so the flags read and written later
			// in checkWH use this user's store.
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext, userid);
			int limitday = mAutoApplication.sSettingsUtil.getInt("limitday");
			// A stored day of -1 is skipped; the evening flag is re-read from the new store only
			// when its day is today.
			if (limitday != -1) {
				if (limitday == mDay) {
					mChecked = mAutoApplication.sSettingsUtil.getBoolean("limitcheck");
				}
			}
			if (checkwz) {
				System.out.println("--------onLogin!-------checkwz");
			}
			loginResult(0, checkwz, carCheck, carInsurance);

		} else {
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().IMEI);
			int limitday = mAutoApplication.sSettingsUtil.getInt("limitday");
			if (limitday != -1) {
				if (limitday == mDay) {
					mChecked = mAutoApplication.sSettingsUtil.getBoolean("limitcheck");
				}
			}
			onAnonymityLogin(checkwz, carCheck, carInsurance);
		}
	}

	private void onAnonymityLogin(boolean checkwz, boolean carCheck, boolean carInsurance) {
		ClientSession mClientSession = ClientSession.getInstance();
		// Clearing both credentials makes later requests on the shared session anonymous.
		mClientSession.setUserName(null);
		mClientSession.setPassword(null);
		if (checkwz) {
			System.out.println("--------onAnonymityLogin!-------checkwz");
		}
		loginResult(0, checkwz, carCheck, carInsurance);
	}

	/**
	 * 用户登录返回
	 * 
	 * @param state
	 * @param checkwz
	 * @param carCheck
	 * @param carInsurance
	 */
	private void loginResult(int state, boolean checkwz, boolean carCheck, boolean carInsurance) {
		// Copies the admin code and name from settings into the application, or blanks both when
		// no code is stored. getVehicleLimit reads the code on later runs.
		if (!mAutoApplication.sSettingsUtil.getString("adminCode").equals("")) {
			mAutoApplication.sAdminCode = mAutoApplication.sSettingsUtil.getString("adminCode");
			mAutoApplication.sAdminName = mAutoApplication.sSettingsUtil.getString("adminName");
		} else {
			mAutoApplication.sAdminCode = "";
			mAutoApplication.sAdminName = "";
		}
		// The cached car list is requested only when no cars are loaded; otherwise this path ends
		// here without calling checkWH.
		if (mAutoApplication.sCarArrayList == null || mAutoApplication.sCarArrayList.size() == 0) {
			if (checkwz) {
				System.out.println("--------loginResult!-------checkwz");
			}
			getCacheCarList(checkwz, carCheck, carInsurance);
		}

	}

	/**
	 * 在线获取限行数据
	 * 
	 * @param checkwz
	 */
	private void getVehicleLimit(final boolean checkwz) {
		// A non-empty code from settings overrides the application's code; otherwise the value
		// already held there is sent.
		if (!mAutoApplication.sSettingsUtil.getString("adminCode").equals("")) {
			mAutoApplication.sAdminCode = mAutoApplication.sSettingsUtil.getString("adminCode");
		}
		AppHomeNetWork.getInstance().getRestrictions(mAutoApplication.sAdminCode, 10, null,
				new Callback<RestrictionResult>() {

					@Override
					public void success(RestrictionResult t, Response response) {

						// Stored application-wide, so later broadcasts skip the fetch and go
						// straight to the car check.
						mAutoApplication.mRestrictionResult = t;

						if (mAutoApplication.sCarArrayList != null && mAutoApplication.sCarArrayList.size() != 0) {
							checkWH();
						} else {
							onLogin(checkwz, false, false);
						}
						ResponseMsgUtils.d(mContext, response);
					}

					@Override
					public void failure(RetrofitError error) {
						// On failure no flag is set, so the next alarm in the same hour tries
						// again.
						ResponseMsgUtils.d(mContext, error);
					}
				});
	}

	private void getCacheCarList(final boolean checkwz, final boolean carCheck, final boolean carInsurance) {
		ClientSession.getInstance().asynGetResponse(new GetCacheListCarRequest(), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
				ListCarResponse carListResponse = (ListCarResponse) response;
				List<Car> carList = carListResponse.carList;
				// Refills the shared list in reverse order. For example, a response of [A, B, C]
				// becomes [C, B, A].
				mAutoApplication.sCarArrayList.clear();
				for (int i = carList.size() - 1, j = 0; i >= 0; i--, j++) {
					Print.println("cache car name" + carList.get(i).carNum);
					mAutoApplication.sCarArrayList.add(j, carList.get(i));
				}

				// pushVehicleLimit always passes true here, so that path ends in checkWH once the
				// cars are loaded.
				if (checkwz) {
					checkWH();
					System.out.println("--------getCacheCarList!-------checkwz");
				}
			}
		}, new IErrorListener() {
			// Errors are dropped; with no car list, no flag is set and a later alarm retries.
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
					ControlRunnable currentThread) {
			}
		}, null);
	}

	private void checkNetwork() {
		if (!isNetworkAvailable) {
			Print.println("------------->checkNetwork isNetworkAvailable = false<---------------");
			isNetworkAvailable = mAutoApplication.isNetworkAvailable();
			if (isNetworkAvailable) {
				/**
				 * 查询城市列表信息
				 */
				if (mAutoApplication.mCitiesList == null) {
					mAutoApplication.GetCityList(new IResponseListener() {

						@Override
						public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
								ControlRunnable currentThread) {
							GetCityResponse getCityResponse = (GetCityResponse) response;
							mAutoApplication.mProvincesList = getCityResponse.mProvincesList;
							mAutoApplication.mCitiesList = getCityResponse.mCitiesList;
							mAutoApplication.mProvincesCount = mAutoApplication.mProvincesList.size();
						}
					}, null, false);
				}
				/**
				 * 获取车辆品牌列表数据
				 */
				if (mAutoApplication.sCarBrands == null) {
					mAutoApplication.getCarBrand();
				}
				/**
				 * 获取车辆型号列表数据
				 */
				if (mAutoApplication.mModelMap == null) {
					mAutoApplication.getModelList();
				}
				if (mAutoApplication.sCarArrayList != null && mAutoApplication.sCarArrayList.size() == 0) {
				}
				if (mAutoApplication.iNoticeActivity != null) {
					mAutoApplication.iNoticeActivity.noticeUpdate();
				}
			} else {
				isNetworkAvailable = false;
			}
		}
	}

	private void cacheVehicleLimit() {
	}

	/**
	 * 提醒
	 * 
	 * @param title
	 * @param car
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public void showLimitNotification(String title, Car car) throws Exception {
		// Uses the older Notification API: DEFAULT_ALL turns on the default sound, vibration and
		// lights, and AUTO_CANCEL removes the notification when tapped.
		Notification notification = new Notification(R.drawable.icon, "限行信息: " + title, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent intent = null;

		// Opens LimitActivity when sMainActivityStart is 1, otherwise PushLimitActivity.
		if (mAutoApplication.sMainActivityStart == 1) {
			intent = new Intent(mContext, LimitActivity.class);
		} else {
			intent = new Intent(mContext, PushLimitActivity.class);
		}

		Bundle bundle = new Bundle();
		// The car is passed serialized inside a nested Bundle under "bundle", not as a top-level
		// extra.
		bundle.putSerializable("car", car);
		intent.putExtra("bundle", bundle);

		// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an earlier pending
		// intent, so a tap opens the newest car.
		PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, "限行信息", title, pt);
		// A fixed id means the morning and evening reminders replace each other instead of
		// stacking.
		mNotificationManager.notify(R.string.notify_limit_id, notification);
	}

}
