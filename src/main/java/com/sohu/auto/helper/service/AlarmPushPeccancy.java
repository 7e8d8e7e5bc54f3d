/*
 * Runs when the repeating alarm fires and, if the user counts as an active push user and the
 * network is up, schedules a task one second later under a partial wake lock. Once per calendar
 * day that task starts an asynchronous chain through mHandler: it loads the display template if
 * needed (message 0), loads the car list from cache if needed, queries violations for every car
 * and city (message 1), and 20 seconds later stores unseen violations in PeccancyDB, flagged as
 * new (message 2). In the same run the task shows a notification if an earlier run left the push
 * flag set and the hour falls between 8 and 20. setAlarm and cancelAlarm register and remove the
 * alarm.
 */
package com.sohu.auto.helper.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.database.PeccancyDB;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.modules.home.violate.ViolateInterface;
import com.sohu.auto.helper.modules.home.violate.net.INewSearchViolate;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.carbarn.GetCacheListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.template.GetNewShowTemplateResponse;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.ValidPushUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmPushPeccancy extends BroadcastReceiver {
	private ValidPushUser mVaildPushUser;// 判断有效活跃用户
	/**
	 * Same string as AlertConstant.ONE_TIME, which setAlarm uses for its extra.
	 */
	public static final String ONE_TIME = "onetime";
	private boolean isNetworkAvailable = true;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private AutoApplication mAutoApplication;
	private PeccancyDB mPeccancyDB;
	/**
	 * Set only when onReceive schedules the task; while it is null, onReceive releases the wake
	 * lock itself.
	 */
	private Timer timer;
	/**
	 * Acquired in onReceive and released either there or at the end of the scheduled task,
	 * whichever path runs.
	 */
	private PowerManager.WakeLock mWl;
	/**
	 * Grows by ",carNum" for each new violation each time the new ones are counted, and is sent
	 * along in the notification intent.
	 */
	private String pushedCarNum = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("AlarmPushPeccancy", "AlarmPushPeccancy is onReceived!");
		mContext = context;
		// 获得一个唤醒锁,系统休眠时保持CPU的运行
		PowerManager mPowerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWl = mPowerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		// Released at the end of this method when no timer task is scheduled below, otherwise by
		// that task once it has run.
		mWl.acquire();

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mAutoApplication = (AutoApplication) mContext
				.getApplicationContext();
		mPeccancyDB = PeccancyDB.getPeccancyDB(mContext);
		initSettingsUtil();
		isNetworkAvailable = mAutoApplication.isNetworkAvailable();

		// Both settings end in "D"; for "7D" the D is stripped and parseInt returns 7.
		int acitvePeriod = Integer.parseInt(mAutoApplication.activePeroidString
				.replace("D", ""));
		int silentPeriod = Integer.parseInt(mAutoApplication.noopsString
				.replace("D", ""));
		mVaildPushUser = new ValidPushUser(acitvePeriod, silentPeriod);
		// 是否有效的活跃用户
		String openTime = mAutoApplication.sSettingsUtil
				.getString("last_open_app_time");
		String lastPositiveTime = mAutoApplication.sSettingsUtil
				.getString("last_possitive_query_time");
		String userid = ConfigManager.getInstance(mContext).loadString("userid");
		if (isNetworkAvailable) { // 网络可用
			Log.e("AlarmPushPeccancy", "-------------judge the valid push user!");
			try {
				if (mVaildPushUser.isValidPushUser(userid, openTime,
						lastPositiveTime)) {
					Log.e("AlarmPushPeccancy", "-------------valid push user!");
					// 延时执行后台查询与推送任务
					timer = new Timer();
					// The task runs on the Timer's own thread, so onReceive returns without
					// waiting for it.
					timer.schedule(task, 1000);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		if (timer == null) {
			mWl.release();
		}

	}

	/**
	 * 加载模板后，获取车辆列表并查询违章
	 */
	private void queryPeccancy() {

		// With no template loaded yet, the car list is fetched only after the template reply
		// arrives, by way of message 0.
		if (mAutoApplication.mNewShowTemplate == null) { // 未加载模板，先加载模板，再从缓存加载列表
			getNewShowTemplate(new IResponseListener() {

				@Override
				public void onResponse(BaseHttpResponse response,
						BaseHttpRequest request, ControlRunnable currentThread) {
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			cacheNetDBOperation();
		}

	}

	private void cacheNetDBOperation() {
		getCarListFromCache();
	}

	/**
	 * 从缓存获取信息
	 */
	private void getCarListFromCache() {
		// Message 1 is sent at once when the shared list already holds cars; otherwise only after
		// the cached list has been loaded into it.
		if (null != mAutoApplication.sCarArrayList
				&& mAutoApplication.sCarArrayList.size() != 0) {

			mHandler.sendEmptyMessage(1);

		} else {
			getCacheCarList(new IResponseListener() {

				@Override
				public void onResponse(BaseHttpResponse response,
						BaseHttpRequest request, ControlRunnable currentThread) {
					mHandler.sendEmptyMessage(1);
				}
			}, null);
		}

	}

	// 0:加载车辆列表 1:查询违章 2:写入数据库
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				cacheNetDBOperation();
				break;
			case 1:
				getPeccancyFromNetForCarList();
				break;
			case 2:
				addNewFlagToDB();
				break;
			}
			return false;
		}

	});

	public void getCacheCarList(final IResponseListener iResponseListener,
			final IErrorListener iErrorListener) {

		ClientSession.getInstance().asynGetResponse(
				new GetCacheListCarRequest(), new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request,
							ControlRunnable currentThread) {
						ListCarResponse response2 = (ListCarResponse) response;
						List<Car> mCarList = response2.carList;
						// The application-wide list is emptied and refilled in place, so every
						// holder of that list sees the new cars.
						mAutoApplication.sCarArrayList.clear();
						// The cars are stored in reverse order: a reply of A, B, C becomes C, B,
						// A.
						for (int i = mCarList.size() - 1, j = 0; i >= 0; i--, j++) {
							mAutoApplication.sCarArrayList.add(j,
									mCarList.get(i));
						}

						if (null != iResponseListener) {
							iResponseListener.onResponse(response2, request,
									currentThread);
						}

					}

				}, iErrorListener, null);

	}

	/**
	 * 从服务器获取车辆的违章信息
	 */
	private void getPeccancyFromNetForCarList() {
		if (null != mAutoApplication.sCarArrayList) {
			if (mAutoApplication.sCarArrayList.size() != 0) {
				List<Car> mCarList = mAutoApplication.sCarArrayList;
				for (Car car : mCarList) {
					// One asynchronous request per city code of each car; the loop does not wait
					// for any reply.
					for (int i = 0; i < car.cityCode.length; i++) {
						getPushPeccanyFromNet(car, i, null);
					}
				}
				// 保存当前更新时间
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMdd");
				// Saved as soon as the requests are sent, so later alarm runs on the same day skip
				// the query even if a request fails.
				String lastBgQueryTimeString = simpleDateFormat
						.format(new Date());
				mAutoApplication.sSettingsUtil.putString("last_bg_query_time",
						lastBgQueryTimeString);

				// A fixed 20 second wait stands in for the query replies; message 2 is sent then
				// whether or not all replies have come back.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						waitQueryPeccancyTask.run();
						timer.cancel();
					}
				}, 20000);
			}
		}
	}

	/**
	 * 等待查询完成后，将新违章写入数据库
	 */
	TimerTask waitQueryPeccancyTask = new TimerTask() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(2);
		}
	};

	private void getPushPeccanyFromNet(Car car, int position,
			INewSearchViolate callBack) {
		ViolateInterface violateInterface = new ViolateInterface(mContext);
		violateInterface.asyncPushPeccancyNetwork("false", car, position,
				callBack, null);

	}

	// 将新违章标记后写入DB，并设置推送标志
	private void addNewFlagToDB() {
		Log.e("DB operation", "--------------------------DB operation");
		if (null != mAutoApplication.sCarArrayList) {
			if (mAutoApplication.sCarArrayList.size() != 0) {
				for (int i = 0; i < mAutoApplication.sCarArrayList.size(); i++) {
					String carId = mAutoApplication.sCarArrayList.get(i).id;
					for (int j = 0; j < mAutoApplication.sCarArrayList.get(i).cityCode.length; j++) {
						String cityCode = mAutoApplication.sCarArrayList
								.get(i).cityCode[j];
						ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();
						// Violations are read per city code from the car's peccancyList, which the
						// earlier requests are expected to have filled.
						peccancies = mAutoApplication.sCarArrayList.get(i).peccancyList
								.get(cityCode);

						if (null != peccancies) {
							if (peccancies.size() != 0) {

								for (int k = 0; k < peccancies.size(); k++) {
									boolean isNewPeccancy = isNewPeccancy(peccancies
											.get(k));
									// Only rows not already in the database are stored, marked
									// "true" and tagged with their city code and car id, so a
									// violation that is already stored is never flagged again.
									if (isNewPeccancy) {
										Peccancy peccancy = peccancies.get(k);
										peccancy.newPeccancy = "true";
										peccancy.cityCode = cityCode;
										peccancy.carId = carId;
										mPeccancyDB.putPeccancy(peccancy);
									}
								}
							}
						}
					}

				}
				// The count covers every row in the database still marked new, not only those
				// added in this pass.
				int newPeccancyCount = coutNewPeccancy();
				Log.e("New Pe", "--------------------------"
						+ newPeccancyCount);
				if (newPeccancyCount > 0) {
					mAutoApplication.sSettingsUtil.putBoolean(
							"peccancy_push_flag", true);
				} else {
					mAutoApplication.sSettingsUtil.putBoolean(
							"peccancy_push_flag", false);
				}

			}

		}

	}

	/**
	 * 数据库中不存在的违章即为新违章
	 */
	private boolean isNewPeccancy(Peccancy peccancy) {

		return !mPeccancyDB.isExists(peccancy);

	}

	// 定时任务，查询数据
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Log.e("AlarmPushPeccancy", "-----------------Receiver");
			// 如果上次查询时间不是同一天的话，开始后台查询
			Calendar c = Calendar.getInstance();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMdd");
			String currentTimeString = simpleDateFormat.format(new Date());
			String lastBgQueryTimeString = mAutoApplication.sSettingsUtil
					.getString("last_bg_query_time");
			Log.e("currentTimeString", currentTimeString);
			Log.e("lastBgQueryTimeString", lastBgQueryTimeString);
			// Both values are yyyyMMdd strings, so the query runs at most once per calendar day,
			// counted from the last day a query was sent.
			if (!currentTimeString.equals(lastBgQueryTimeString)) {
				Log.e("different day",
						"------------------------start background query!");
				queryPeccancy();
			}

			// queryPeccancy only starts asynchronous work, so this flag comes from an earlier
			// run's database pass, not from the query just started.
			if (mAutoApplication.sSettingsUtil
					.getBoolean("peccancy_push_flag")) {
				Log.e("peccancy_push",
						"------------------------peccancy_push!");
				pushPeccancy();
			}

			if (timer != null) {
				Log.e("cancel timer",
						"------------------------cancel timer!");
				timer.cancel();
				timer = null;
			}
			// Releases the lock taken in onReceive; any query still running carries on without it.
			mWl.release();

		}
	};

	/**
	 * 查询新的违章，推送通知
	 */
	private void pushPeccancy() {
		// All three checks must pass: the hour, the push flag, and at least one row in the
		// database marked new.
		if (judgeTime()) { // 可以推送时间 8:00-20:59
			if (isPush()) {
				if (haveNewPeccancyIdDB()) {
					int newPeccancyCount = coutNewPeccancy();
					// 获取新违章条数
					showNotification(newPeccancyCount);
				}
			}
		}
	}

	private int coutNewPeccancy() {
		int count = 0;
		ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();

		peccancies = (ArrayList<Peccancy>) mPeccancyDB.getList();

		for (Peccancy peccancy : peccancies) {
			if (peccancy.newPeccancy.equals("true")) {
				count++;
				// Two new rows for the same car append its plate twice; an unknown car id appends
				// only a comma.
				pushedCarNum += "," + getCarNumByID(peccancy.carId);
			}
		}
		Log.e("pushedCarNum", pushedCarNum);
		return count;
	}

	private String getCarNumByID(String carID) {
		String carNum = "";

		List<Car> peccancies = new ArrayList<Car>();

		peccancies = mAutoApplication.sCarArrayList;
		for (int i = 0; i < peccancies.size(); i++) {
			// Returns the first car whose id matches, or an empty string if none does.
			if (peccancies.get(i).id.equals(carID)) {
				carNum = peccancies.get(i).carNum;
				break;
			}
		}
		return carNum;

	}

	private boolean haveNewPeccancyIdDB() {
		ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();

		peccancies = (ArrayList<Peccancy>) mPeccancyDB.getList();

		for (Peccancy peccancy : peccancies) {
			if (peccancy.newPeccancy.equals("true")) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 推送的开关是否打开
	 */
	private boolean isPush() {
		return mAutoApplication.sSettingsUtil
				.getBoolean("peccancy_push_flag");
	}

	/**
	 * 判断时间是否可以推送消息
	 */
	private boolean judgeTime() {
		boolean isTime = false;
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// Hour 7 fails and hour 8 passes; hour 20 passes and hour 21 fails.
		if (hour > 7 && hour < 21) {
			isTime = true;
		}

		return isTime;
	}

	/**
	 * 发出通知
	 *
	 * @param noticeIndex
	 *            新违章条数
	 */
	private void showNotification(int noticeIndex) {
		int icon = R.drawable.icon;
		Notification n = new Notification(icon, "您有" + noticeIndex
				+ "条新违章，请及时处理！", System.currentTimeMillis());
		n.defaults = Notification.DEFAULT_ALL;
		n.flags = Notification.FLAG_AUTO_CANCEL;// 通知属性----用户查看后自动清除消息
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pushedCarNum", pushedCarNum);
		intent.putExtra("push", true);
		intent.putExtra("type", "3");
		// The notification opens MainActivity only when sMainActivityStart is 1; otherwise it
		// starts from InitActivity.
		if (mAutoApplication.sMainActivityStart == 1) {
			intent.setClass(mContext, MainActivity.class);
		} else {
			intent.setClass(mContext, InitActivity.class);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras each time.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String title = "违章查询";
		String text = "您有" + noticeIndex + "条新违章，请及时处理！";
		n.setLatestEventInfo(mContext, title, text, contentIntent);
		// Clearing the flag here means the same rows are only notified again after a later
		// database pass sets it back.
		mAutoApplication.sSettingsUtil.putBoolean("peccancy_push_flag", false);
		Log.e("peccancy_push_flag fals",
				"-----------------------------------"
						+ mAutoApplication.sSettingsUtil
								.getBoolean("peccancy_push_flag"));
		// A fixed notification id, so a new notice replaces the one shown before.
		mNotificationManager.notify(R.string.notify_push_peccancy, n);
	}

	// 获取模板
	private void getNewShowTemplate(final IResponseListener iResponseListener) {
		mAutoApplication.getNewShowTemplate(new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable currentThread) {
				mAutoApplication.mNewShowTemplate = ((GetNewShowTemplateResponse) response).mNewShowTemplate;

				if (null != iResponseListener) {
					iResponseListener.onResponse(response, request,
							currentThread);
				}

			}

		}, null, false);
	}

	private void initSettingsUtil() {
		String userid = "";
		boolean flag = mAutoApplication.sSettingsUtil.getAutologin();
		// With auto-login on and both a stored user id and password, settings are kept per user
		// and the stored ids are passed to ClientSession; otherwise settings are kept under the
		// device IMEI.
		if (flag
				&& !ConfigManager.getInstance(mContext).loadString("userid")
						.equals("")
				&& !ConfigManager.getInstance(mContext).loadString("password")
						.equals("")) {
			userid = ConfigManager.getInstance(mContext).loadString(
					"userid");
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext,
					userid);
			String said = ConfigManager.getInstance(mContext).loadString(
					"said");
			String saaid = ConfigManager.getInstance(mContext).loadString(
					"saaid");
			ClientSession.getInstance().setSaaid(saaid);
			ClientSession.getInstance().setNewuserid(said);
			ClientSession.getInstance().setUserName(userid);
			Log.e("userid", "----------------------" + userid);
		} else {
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext,
					ClientSession.getInstance().IMEI);
			Log.e("userid", "----------------------"
					+ ClientSession.getInstance().IMEI);
		}
	}

	public void setAlarm(Context context) {
		Log.e("AlarmPushPeccanc", "startAlarm");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlarmPushPeccancy.class);
		i.putExtra(AlertConstant.ONE_TIME, Boolean.FALSE);
		// The request code 2014 must match the one in cancelAlarm, or that call cannot find and
		// cancel this alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context,
				2014, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Random r = new Random();
		int randHourForPush = r.nextInt(12);
		// First fire comes 20 seconds from now and then repeats every ProtocolDef.TIME_GETMESSAGE
		// milliseconds, waking the device.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 20),
				ProtocolDef.TIME_GETMESSAGE, pi);
	}

	public void cancelAlarm(Context context) {
		mContext = context;
		Intent intent = new Intent(context, AlarmPushPeccancy.class);
		PendingIntent sender = PendingIntent.getBroadcast(context,
				2014, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		// Cancels only this instance's timer; a task scheduled by a different receiver instance
		// still runs.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

}
