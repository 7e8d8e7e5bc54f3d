/*
 * Handles the car-check alarm. onReceive takes a partial wake lock, reads the car id and planned
 * trigger time from a "carcheck" intent, records whether the network is up and starts the task in
 * the task field one second later. The package-level methods findCarAndNotify, checkNetwork and
 * setAlarmAgain are not called in this class, but the task, login callback and error listener are
 * all built with this receiver. findCarAndNotify either starts a login and car list request, or
 * finds the car, shows a notice when its planned month is the current month and books the next
 * alarm with setAlarmCarCheck. Alarms go to AlarmManagerBroadcastReceiver with the car id as
 * request code, so a car has one pending car-check alarm at a time.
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
import com.sohu.auto.helper.utils.AnnInsArithmetic;
import com.sohu.auto.helper.modules.trunk.CarAssistantActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.LoginRequest;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.UserSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AlertCarCheckReceiver extends BroadcastReceiver{
	
	/**
	 * Context of the current broadcast; setAlarmAgain, notifyCarCheck and the login path all use
	 * it, so onReceive must have run first.
	 */
	private Context context;
	Timer timer;
	PowerManager.WakeLock wakelock;
	AutoApplication app;
	/**
	 * -1 means no car: any action other than "carcheck" sets it, and findCarAndNotify then returns
	 * without doing anything.
	 */
	int carId = -1;
	private NotificationManager notificationManager;	
	/**
	 * Trigger time in the form "yyyy-MM-dd HH:mm:ss", as written into the alarm intent;
	 * notifyCarCheck compares only its "yyyy-MM" part.
	 */
	private String lastTriggerAtTime;
	/**
	 * Network state as seen by onReceive; checkNetwork acts only when this is false.
	 */
	private boolean networkAvailable = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		this.context = context;
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);  
	    wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");  
	    // Held until the task that runs a second later has ended; the task releases it.
	    wakelock.acquire();  
	    
	    String action = intent.getAction();
	    if("carcheck".equals(action)){
	    	// The extra is a decimal string written by setAlarmCarCheck or setAlarmAgain;
	    	// Integer.parseInt throws NumberFormatException if it is missing or not a number.
	    	carId = Integer.parseInt(intent.getStringExtra("carid"));
	    	lastTriggerAtTime = intent.getStringExtra("lasttriggerAtTime");
	    } else {
	    	carId = -1;
	    }
		
		notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		app = (AutoApplication)this.context.getApplicationContext();
		networkAvailable = app.isNetworkAvailable(); 
		
		timer = new Timer();
		// The task runs once, 1000 ms later, on the Timer's own thread after onReceive has
		// returned, so every field above must be set before this call.
		timer.schedule(task, 1000);	
	}
	
	/**
	 * Books the next car-check alarm for one car. AnnInsArithmetic works out the trigger time from
	 * the city, carLast and the two flags; when it returns null no alarm is set and any earlier
	 * one stays. The intent carries the car id and the formatted time that onReceive reads back.
	 */
	public void setAlarmCarCheck(final Context context, String carCity, int carLast, int carId, boolean alarmFlag, boolean logFlag) {
		Log.e("AlarmManagerBroadcastReceiver", "setAlarmCarCheck");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar triggerAtTime = AnnInsArithmetic.getAnnInsArithmetic().getCarCheckCalendar(carCity, carLast, alarmFlag, logFlag);
		Log.e("AlarmManagerBroadcastReceiver", "triggerAtTime : "+(null == triggerAtTime ? null : sdf.format(triggerAtTime.getTime())));
		
		Log.e("AlarmManagerBroadcastReceiver", "request code : "+carId);
		if(null != triggerAtTime){
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			
			Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
			i.putExtra("onetime", Boolean.FALSE);
			i.setAction("carcheck");
			i.putExtra("carid", Integer.toString(carId));
			i.putExtra("lasttriggerAtTime", new String(sdf.format(triggerAtTime.getTime())));
			
			// Request code carId with FLAG_UPDATE_CURRENT reuses one PendingIntent per car and
			// refreshes its extras; AlarmManager.set then replaces any earlier alarm for that
			// PendingIntent.
			PendingIntent intent = PendingIntent.getBroadcast(context, carId, i, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, triggerAtTime.getTimeInMillis(), intent);
		}
	}
	
	/**
	 * Cancels one car's alarm. Intent matching ignores extras, so an intent with the same
	 * component, action "carcheck" and request code carId finds the alarm booked by
	 * setAlarmCarCheck or setAlarmAgain.
	 */
	public void cancelAlarmCarCheck(Context context, int carId){
		Log.e("AlarmManagerBroadcastReceiver", "cancelAlarmCarCheck!");
		
		PendingIntent sender = PendingIntent.getBroadcast(context, carId,
				new Intent(context, AlarmManagerBroadcastReceiver.class).setAction("carcheck"), 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		
		System.out.print("requestCode-----");
		System.out.println(carId);
		// Also stops this instance's timer so a task still waiting out its second does not run;
		// the field is null unless onReceive ran on this instance.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * The car list could not be loaded: this alarm goes off again TIME_GETMESSAGE later, with the
	 * same car id and trigger time.
	 */
	final void setAlarmAgain() {
		Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
		i.putExtra("onetime", Boolean.FALSE);
		i.setAction("carcheck");
		i.putExtra("carid", Integer.toString(carId));
		// The stored trigger time is passed on unchanged, so the later month test still uses the
		// month first planned.
		i.putExtra("lasttriggerAtTime", lastTriggerAtTime);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Same request code and flag as setAlarmCarCheck, so this retry replaces the car's pending
		// alarm rather than adding one.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ProtocolDef.TIME_GETMESSAGE,
				PendingIntent.getBroadcast(context, carId, i, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Entry point for the delayed work. With a missing or empty car list it only starts a login
	 * and car list request and returns, so no notice is shown on this run. If no car in the list
	 * has carId, carInfo stays null and notifyCarCheck neither notifies nor books a new alarm.
	 */
	final void findCarAndNotify() {
		CarInfo carInfo = null;
		if (-1 == carId)
			return;
		// login first
		if(app.carList == null || app.carList.size() == 0){
			// direct is true here; it turns on the debug prints in the login path and is handed to
			// CarCheckLoginCallback.
			login(false, true, false);
			return;
		}

		
		for (CarInfo car : app.carList) {
			if(carId == Integer.parseInt(car.id)) {
				carInfo = car;
				break;
			}
		}

		notifyCarCheck(carInfo);
	}
	
	/**
	 * Shows a notice only when the alarm was planned for the current month, and for any found car
	 * books the next alarm; logFlag tells AnnInsArithmetic whether a notice was shown.
	 * synchronized keeps two calls on one receiver from running at once.
	 */
	private synchronized void notifyCarCheck(CarInfo carInfo){
	    boolean logFlag = true;
		if(null != carInfo){
			String time = DateUtils.format("yyyy-MM");
            DebugLog.log("lastTriggerAtTime : "+lastTriggerAtTime);
			// lastIndexOf("-") finds the dash before the day, so "yyyy-MM-dd HH:mm:ss" is cut to
			// "yyyy-MM", the same form as time; a trigger planned for any other month skips the
			// notice.
			if(time.equals(lastTriggerAtTime.substring(0,lastTriggerAtTime.lastIndexOf("-")))){
				Notification notification = new Notification(2130837966,
						"违章查询"+": "
								+"您尾号为"+carInfo.plateNumber.substring(carInfo.plateNumber.length() - 1, carInfo.plateNumber.length())+"的车，本月可以检验了",
						System.currentTimeMillis());
				notification.defaults |= Notification.DEFAULT_ALL;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				/* 设置pendingIntent */
				Intent intent = new Intent();
				intent.setClass(context, CarAssistantActivity.class);
				intent.putExtra("alarm", true);
			    // Request code 0 is shared by every car; FLAG_UPDATE_CURRENT keeps one
			    // PendingIntent, and every one carries the same "alarm" extra.
			    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			    notification.setLatestEventInfo(context, "违章查询","您尾号为"+carInfo.plateNumber.substring(carInfo.plateNumber.length() - 1, carInfo.plateNumber.length())+"的车，本月可以检验了",
			    		contentIntent);			
				// The car id is the notification id, so a new notice for the same car replaces the
				// old one while different cars get separate notices.
				notificationManager.notify(Integer.parseInt(carInfo.id), notification);
			} else {
				logFlag = false;
			}
			
			// restrictDay is parsed and passed as carLast; alarmFlag is always true here.
			setAlarmCarCheck(context, carInfo.city, Integer.parseInt(carInfo.restrictDay), carId, true, logFlag);
		}
	}
	
	/**
	 * Chooses a named or anonymous session. With a logged-in session and non-empty stored user id
	 * and password, those go to RequestManager and a new UserSession is keyed by the user id;
	 * otherwise the session is keyed by RequestManager's session key. Both paths end in
	 * onLoginResult with result 0.
	 */
	private void login(boolean isAlarm, boolean direct, boolean showCarAssistant) {
		// do login
		if (app.userSession.isLoggedIn()
				&& !SecureStorage.getInstance(context).get("userid").equals("")
				&& !SecureStorage.getInstance(context).get("password").equals("")
				) {
			// Already logged in. Skipping login.
			String username = SecureStorage.getInstance(context).get("userid");
			String password = SecureStorage.getInstance(context).get("password");
			RequestManager.getInstance().setUserName(username);
			RequestManager.getInstance().setPassword(password);
			
			app.userSession = new UserSession(context, username);
			if(direct){
				System.out.println("--------onLogin!-------carCheck");
			}
			
			// load car info
			onLoginResult(0, isAlarm, direct, showCarAssistant);
		} else {
			// anonymous login
			app.userSession = new UserSession(context, RequestManager.getInstance().sessionKey);
			anonymousLogin(isAlarm, direct, showCarAssistant);
		}		
	}
	
	private void anonymousLogin(boolean isAlarm, boolean direct, boolean showCarAssistant){
		// Clears any credentials left from an earlier named login before the car list request.
		RequestManager.getInstance().setUserName(null);
		RequestManager.getInstance().setPassword(null);
		// load car info
		if(direct){
			System.out.println("--------onAnonymityLogin!-------carCheck");
		}
		onLoginResult(0, isAlarm, direct, showCarAssistant);
	}	
	
	// 车管家登录后
	private void onLoginResult(int resultCode, boolean isAlarm, boolean direct, boolean showCarAssistant) {
		// Copies the admin code and name from the session into the app, or blanks both when the
		// session has none; the car list is requested only while the app's list is still missing
		// or empty.
		if (!app.userSession.getString("adminCode").equals("")) {
			app.adminCode = app.userSession.getString("adminCode");
			app.adminName = app.userSession.getString("adminName");
		} else {
			app.adminCode = "";
			app.adminName = "";
		}		
		if(app.carList == null || app.carList.size() == 0){
			if(direct){
				System.out.println("--------loginResult!-------carCheck");
			}
			// load car info
			requestCarData(isAlarm, direct, showCarAssistant);
		}
	}
	
	// 车管家登录
	private void requestCarData(boolean isAlarm, boolean direct, boolean showCarAssistant) {
		// Both listener objects are built with this receiver, and the result of the request is
		// handled there rather than in this method.
		RequestManager.getInstance().execute(new LoginRequest(), new CarCheckLoginCallback(this, direct), new CarCheckErrorListener(this), null);
	}
	
	/**
	 * Acts only when onReceive saw no network. If it is now up, the flag is set, the location
	 * starts with a NetworkRetryTask on this receiver when the app has none, config and cache load
	 * when null and the syncer runs if present; if still down, the flag stays false.
	 */
	final void checkNetwork() {
		if (!networkAvailable) {
            DebugLog.log("------------->checkNetwork isNetworkAvailable = false<---------------");
			
			if (app.isNetworkAvailable()) {
				networkAvailable = true;
				if (app.location == null) {
					app.startLocation(new NetworkRetryTask(this), null, false);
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
	TimerTask task = new CarCheckTask(this);
}
