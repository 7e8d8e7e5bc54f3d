/*
 * Handles the car-insurance alarm, using the action "carinsurance". onReceive takes a partial wake
 * lock, reads the car id and planned trigger time, records the network state and starts the task
 * in the task field one second later. The task, login callback and error listener are built with
 * this receiver and can reach its package-level methods findCarAndNotify, checkNetwork and
 * setAlarmAgain. findCarAndNotify either starts a login and car list request, or finds the car,
 * notifies when its planned month is the current month and books the next alarm with
 * setAlarmCarInsurance. The request code is the car id, so a car has one pending insurance alarm
 * at a time.
 */
package com.sohu.auto.helper.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.storage.SecureStorage;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.modules.carinsurancetool.CarInsuranceTool;
import com.sohu.auto.helper.modules.trunk.CarAssistantActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.LoginRequest;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AlertCarInsuranceReceiver extends BroadcastReceiver {

	/**
	 * Context of the current broadcast; the alarm, notice and login methods all use it, so
	 * onReceive must have run first.
	 */
	private Context context;

	Timer timer;
	PowerManager.WakeLock wakelock;
	AutoApplication app;
	/**
	 * -1 means no car: any action other than "carinsurance" sets it, and findCarAndNotify then
	 * returns at once.
	 */
	int carId = -1;
	private NotificationManager notificationManager;
	/**
	 * Trigger time as "yyyy-MM-dd HH:mm:ss", as written by setAlarmCarInsurance; only its
	 * "yyyy-MM" part is compared.
	 */
	private String lastTriggerAtTime;
	/**
	 * Network state as seen by onReceive; checkNetwork acts only when it is false.
	 */
	private boolean networkAvailable = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakelock = pm.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		// Held until the timer task has run; the task releases it.
		wakelock.acquire();

		String action = intent.getAction();
		if ("carinsurance".equals(action)) {
			// Integer.parseInt throws NumberFormatException when the extra is missing or not a
			// decimal number.
			carId = Integer.parseInt(intent
					.getStringExtra("carid"));
			System.out.println(carId + "");
			lastTriggerAtTime = intent.getStringExtra("lasttriggerAtTime");
		} else {
			carId = -1;
		}

		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		app = (AutoApplication) this.context.getApplicationContext();
		networkAvailable = app.isNetworkAvailable();

		timer = new Timer();
		// Runs once, 1000 ms later, on the Timer thread after onReceive has returned, so every
		// field set above must be in place first.
		timer.schedule(task, 1000);
	}

	/**
	 * Books the next insurance alarm for one car. CarInsuranceTool, built from the city, gives the
	 * trigger time, and any ParseException goes to the caller. The intent carries the car id and
	 * that time as "yyyy-MM-dd HH:mm:ss", which onReceive reads back.
	 */
	public void setAlarmCarInsurance(final Context context, String insuranceCity,
			int carId) throws ParseException {
		Log.e("AlarmManagerBroadcastReceiver", "setAlarmCarInsurance");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		CarInsuranceTool insuranceDate = new CarInsuranceTool(insuranceCity);
		Calendar triggerAtTimeInsurance = insuranceDate.getTriggerTime();
		System.out.println("triggerAtTime-insurance : "+sdf.format(triggerAtTimeInsurance.getTime()));
		if (null != triggerAtTimeInsurance) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
			i.putExtra("onetime", Boolean.FALSE);
			i.setAction("carinsurance");
			i.putExtra("carid", Integer.toString(carId));
			i.putExtra("lasttriggerAtTime", new String(sdf
					.format(triggerAtTimeInsurance.getTime())));
			System.out
					.println("carinsurance");
			System.out.println(Integer.toString(carId));
			System.out.println(new String(sdf
					.format(triggerAtTimeInsurance.getTime())));
			// Request code carId with FLAG_UPDATE_CURRENT reuses one PendingIntent per car and
			// refreshes its extras; AlarmManager.set then replaces that car's earlier alarm.
			PendingIntent intent = PendingIntent.getBroadcast(context, carId,
					i, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP,
					triggerAtTimeInsurance.getTimeInMillis(), intent);
			System.out.println("set alarm successfully!");
		}
	}

	/**
	 * Cancels one car's alarm by matching component, action "carinsurance" and request code carId;
	 * extras are ignored when intents are matched, so this bare intent finds the booked alarm.
	 */
	public void cancelAlarmCarInsurance(Context context, int carId) {
		Log.e("AlarmManagerBroadcastReceiver", "cancelAlarmCarInsurance!");

		PendingIntent sender = PendingIntent.getBroadcast(context, carId,
				new Intent(context, AlarmManagerBroadcastReceiver.class).setAction("carinsurance"), 0);
		System.out.print("requestCode-----");
		System.out.println(carId);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		// Stops a task still waiting on this instance's timer; the field is null unless onReceive
		// ran on this instance.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		System.out.println(timer);
	}

	/**
	 * The car list could not be loaded: this alarm goes off again TIME_GETMESSAGE later, with the
	 * same car id and trigger time.
	 */
	final void setAlarmAgain() {
		Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
		i.putExtra("onetime", Boolean.FALSE);
		i.setAction("carinsurance");
		i.putExtra("carid", Integer.toString(carId));
		// Passed on unchanged, so the later month test still uses the month first planned.
		i.putExtra("lasttriggerAtTime", lastTriggerAtTime);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Same request code and flag as setAlarmCarInsurance, so the retry replaces the car's
		// pending alarm rather than adding one.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ProtocolDef.TIME_GETMESSAGE,
				PendingIntent.getBroadcast(context, carId, i, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Entry point for the delayed work; a ParseException from booking the next alarm reaches the
	 * caller. With a missing or empty car list it only starts a login and car list request and
	 * returns, so no notice is shown on this run. If no car in the list has carId, carInfo stays
	 * null and nothing is shown or booked.
	 */
	final void findCarAndNotify() throws ParseException {
		CarInfo carInfo = null;
		if (-1 == carId)
			return;

		if (app.carList == null || app.carList.size() == 0) {
			// showCarAssistant is true here; it turns on the debug prints in the login path and is
			// handed to InsuranceLoginCallback.
			login(false, false, true);
			return;
		}

		for (CarInfo car : app.carList) {
			if (carId == Integer.parseInt(car.id)) {
				carInfo = car;
				break;
			}
		}

		notifyCarInsurance(carInfo);
	}

	/**
	 * There is no flag for whether a notice was shown: any found car gets its next alarm booked.
	 * synchronized keeps two calls on one receiver from running at once.
	 */
	private synchronized void notifyCarInsurance(CarInfo carInfo) throws ParseException {
		 if(null != carInfo) {
			 String time = DateUtils.format("yyyy-MM");
			 DebugLog.log("lastTriggerAtTimeInsurance : "+lastTriggerAtTime);
			 // lastIndexOf("-") finds the dash before the day, so "yyyy-MM-dd HH:mm:ss" is cut to
			 // "yyyy-MM" and compared with the current month.
			 if(time.equals(lastTriggerAtTime.substring(0,lastTriggerAtTime.lastIndexOf("-")))){
				 Notification notification = new Notification(2130837966,
						 "违章查询"+": "+"您尾号为"+carInfo.plateNumber.substring(carInfo.plateNumber.length() - 1, carInfo.plateNumber.length())+"的车，本月保险将要到期！",
						 System.currentTimeMillis());
				 notification.defaults |= Notification.DEFAULT_ALL;
				 notification.flags |= Notification.FLAG_AUTO_CANCEL;
				 /* 设置pendingIntent */
				 Intent intent = new Intent();
				 intent.setClass(context, CarAssistantActivity.class);
				 intent.putExtra("alarm", true);
				 // Request code 0 is shared by all cars; FLAG_UPDATE_CURRENT keeps a single
				 // PendingIntent, and every one carries the same "alarm" extra.
				 PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				 notification.setLatestEventInfo(context, "违章查询","您尾号为"+carInfo.plateNumber.substring(carInfo.plateNumber.length() - 1, carInfo.plateNumber.length())+"的车，本月保险将要到期！", contentIntent);
				 // The car id is the notification id, so a later notice for the same car replaces
				 // the earlier one while different cars get separate notices.
				 notificationManager.notify(Integer.parseInt(carInfo.id), notification);
			 }
			 setAlarmCarInsurance(context, carInfo.city, carId);
		 }
	}

	/**
	 * Takes a named login when the session is logged in and the stored user id and password are
	 * both non-empty; otherwise it starts an anonymous session keyed by RequestManager's session
	 * key. Both paths reach onLoginResult with result 0, while isAlarm and direct are only passed
	 * along.
	 */
	private void login(boolean isAlarm, boolean direct, boolean showCarAssistant) {
		// do login
		if (app.userSession.isLoggedIn()
				&& !SecureStorage.getInstance(context).get("userid").equals("")
				&& !SecureStorage.getInstance(context).get("password").equals("")					) {
			// Already logged in. Skipping login.
			String username = SecureStorage.getInstance(context).get("userid");
			String password = SecureStorage.getInstance(context).get("password");
			RequestManager.getInstance().setUserName(username);
			RequestManager.getInstance().setPassword(password);
			
			app.userSession = new UserSession(context, username);
			if(showCarAssistant){
				System.out.println("--------onLogin!-------carInsurance");
			}
			
			// load car info
			onLoginResult(0, isAlarm, direct, showCarAssistant);
		} else {
			// anonymous login
			app.userSession = new UserSession(context, RequestManager.getInstance().sessionKey);
			anonymousLogin(isAlarm, direct, showCarAssistant);
		}			

	}

	private void anonymousLogin(boolean isAlarm, boolean direct, boolean showCarAssistant) {
		// Clears any credentials left from an earlier named login before the car list request.
		RequestManager.getInstance().setUserName(null);
		RequestManager.getInstance().setPassword(null);
		// load car info
		if(showCarAssistant){
			System.out.println("--------onAnonymityLogin!-------carInsurance");
		}
		onLoginResult(0, isAlarm, direct, showCarAssistant);
	}

	// 车管家登录后
	private void onLoginResult(int resultCode, boolean isAlarm, boolean direct, boolean showCarAssistant) {
		// Copies the admin code and name from the session, or blanks both when it has none; the
		// car list is requested only while the app's list is still missing or empty.
		if (!app.userSession.getString("adminCode").equals("")) {
			app.adminCode = app.userSession.getString("adminCode");
			app.adminName = app.userSession.getString("adminName");
		} else {
			app.adminCode = "";
			app.adminName = "";
		}		
		if(app.carList == null || app.carList.size() == 0){
			if(showCarAssistant){
				System.out.println("--------loginResult!-------carInsurance");
			}
			// load car info
			requestCarData(isAlarm, direct, showCarAssistant);
		}
		
	}

	// 车管家登录
	private void requestCarData(boolean isAlarm, boolean direct, boolean showCarAssistant) {
		// The callback and error listener are both built with this receiver, and the result of the
		// request is handled there.
		RequestManager.getInstance().execute(new LoginRequest(), new InsuranceLoginCallback(this, showCarAssistant), new InsuranceErrorListener(this), null);
	}

	/**
	 * Acts only when onReceive saw no network. If it is now up, the flag is set, the location
	 * starts with an InsuranceNetworkRetryTask on this receiver when the app has none, config and
	 * cache load when null and the syncer runs if present; if still down, the flag stays false.
	 */
	final void checkNetwork() {
		if (!networkAvailable) {
			DebugLog.log("------------->checkNetwork isNetworkAvailable = false<---------------");

			if (app.isNetworkAvailable()) {
				networkAvailable = true;
				if (app.location == null) {
					app.startLocation(new InsuranceNetworkRetryTask(this),
							null, false);
				}
				if (app.config == null) {
					app.loadConfig();
				}
				if (app.cache == null) {
					app.loadCache();
				}
				if (app.carList != null) {
					app.carList.size();
				}
				if (app.syncer != null) {
					app.syncer.sync();
				}
			} else {
				networkAvailable = false;
			}
		}
	}

	/**
	 * Built with this receiver when the instance is created; onReceive schedules it once.
	 */
	TimerTask task = new InsuranceCheckTask(this);
}
