/*
 * Receives alarm broadcasts and, one second later on a timer thread while a partial wake lock is
 * held, does the periodic work. That work is either polling the message inbox and notifying the
 * newest message, or, for a car-check or car-insurance alarm, finding the car by id, notifying
 * when the stored trigger month is the current month and scheduling that car's next alarm.
 * onReceive fills the instance fields (context, car ids, trigger times, settings store, network
 * snapshot) that the timer task reads afterwards. When the shared car list is empty, onLogin,
 * loginResult and getCacheCarList refill it asynchronously and rerun the interrupted step. The set
 * and cancel methods build intents with the same component, action and request code, so a cancel
 * matches the PendingIntent that the set call created.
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
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.NewInboxMessage;
import com.sohu.auto.helper.entitys.NewInboxMsgDetail;
import com.sohu.auto.helper.entitys.RestrictionResult;
import com.sohu.auto.helper.utils.AnnInsArithmetic;
import com.sohu.auto.helper.modules.carinsurancetool.CarInsuranceTool;
import com.sohu.auto.helper.modules.home.LimitActivity;
import com.sohu.auto.helper.modules.home.PushLimitActivity;
import com.sohu.auto.helper.modules.individualcenter.NewPushInboxDetailActivity;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.carbarn.GetCacheListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgDetailRequest;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgDetailResponse;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgListRequest;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgListResponse;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.ToolUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Set by onReceive, cancelAlarm or setOnetimeTimer; used later by notifications and by the
	 * asynchronous response callbacks.
	 */
	private Context mContext;
	/**
	 * Day of month last seen by updateMessage; it starts at 0, which no real day equals, so the
	 * first call only records the day and resets both checked flags.
	 */
	private int mDay;
	private AutoApplication mAutoApplication;
	private NotificationManager mNotificationManager;
	/**
	 * Created on each onReceive; cancelled by the task after its single run, or by any cancel
	 * method on this instance.
	 */
	private Timer timer;
	/**
	 * Acquired in onReceive and released at the end of the task.
	 */
	private PowerManager.WakeLock wl;
	/**
	 * Trigger time copied from the alarm extra in "yyyy-MM-dd HH:mm:ss" form; only its year-month
	 * prefix is compared with the current month.
	 */
	private String lastTriggerAtTime;
	private String lastTriggerAtTimeInsurance;
	/**
	 * -1 means the current broadcast is not a car-check alarm; otherwise it is the alarm's request
	 * code, which is also the car id.
	 */
	private int mCarId = -1;
	private int mCarIdInsurance = -1;
	/**
	 * Size of the last inbox list response.
	 */
	private  int n = 0;
	/**
	 * Network state snapshot taken in onReceive; checkNetwork only acts when this snapshot says
	 * offline.
	 */
	private boolean isNetworkAvailable=true ;
	public static final String ONE_TIME = "onetime";
	public static final String CAR_CHECK = "carcheck";
	public static final String CAR_INSURANCE = "carinsurance";
	/**
	 * Gates the 20 o'clock limit push; cleared on a new day and restored from the stored
	 * "limitcheck" value in onLogin.
	 */
	private boolean mChecked = false;
	/**
	 * Gates the 7 o'clock limit push; cleared on a new day.
	 */
	private boolean mChecked2 = false;
	/**
	 * Single-shot job scheduled by onReceive; it runs on the Timer's thread, not on the thread
	 * that delivered the broadcast.
	 */
	TimerTask task = new TimerTask() {  
        public void run() {  
     		Log.e("AlarmManagerBroadcastReceiver", "-----------------Receiver");
    		// Runs before the other steps, so a network that came back since onReceive can start
    		// the city list load first.
    		checkNetwork();
    		// Inbox polling and limit checks run only for broadcasts that are neither a car-check
    		// nor a car-insurance alarm, meaning the plain repeating or one-time alarm.
    		if(-1 == mCarId && -1 == mCarIdInsurance)
    		{
    			updateMessage();
    		}
    		carCheck();
    		// A car id or certificate date that cannot be parsed is caught here, so the timer
    		// cancel and the wake-lock release below still run.
    		try {
				carInsurance();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
    		if(timer != null)
    		{
            	timer.cancel();
            	timer = null;
            }
    		// Pairs with the acquire in onReceive; without it the device would be kept awake.
    		wl.release();
        }  
    };  

	/**
	 * Records the context, takes the wake lock, turns the intent action into the two car ids,
	 * picks the settings store and defers the real work to the task 1000 ms later. For the car
	 * actions, the "carid" extra must be a decimal string, or parseInt throws before the timer is
	 * scheduled.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// The lock is held until the delayed task has run; the task releases it.
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		wl.acquire();
		
		if(CAR_CHECK.equals(intent.getAction()))
		{
			mCarId = Integer.parseInt(intent.getStringExtra("carid"));
			lastTriggerAtTime = intent.getStringExtra("lasttriggerAtTime");
		}
		else
		{
			// Any other action, including the null action used by setAlarm and setOnetimeTimer,
			// marks this broadcast as not a car-check alarm.
			mCarId = -1;
		}
		
		if(CAR_INSURANCE.equals(intent.getAction()))
		{
			mCarIdInsurance = Integer.parseInt(intent.getStringExtra("carid"));
			System.out.println(""+mCarIdInsurance);
			lastTriggerAtTimeInsurance = intent.getStringExtra("lasttriggerAtTime");
		}
		else
		{
			// Same reset for insurance, so a car-check broadcast never also runs the insurance
			// step.
			mCarIdInsurance = -1;
		}
		
		mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mAutoApplication = (AutoApplication) mContext.getApplicationContext();
		// Settings are keyed by the stored user id only when auto-login is on and both user id and
		// password are stored; otherwise they are keyed by the device IMEI. onLogin applies the
		// same rule.
		if(mAutoApplication.sSettingsUtil.getAutologin()&&!(ConfigManager.getInstance(mContext).loadString("userid").equals(""))&&!(ConfigManager.getInstance(mContext).loadString("password").equals("")))
		{
			String userid = ConfigManager.getInstance(mContext).loadString("userid");
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext,userid);
		}
		else
		{
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext,ClientSession.getInstance().IMEI);
		}
		isNetworkAvailable=mAutoApplication.isNetworkAvailable();
		timer = new Timer();
		timer.schedule(task, 1000);
	}

	/** 开启定时器 */
	public void setAlarm(Context context) {
		Log.e("AlarmManagerBroadcastReceiver", "startAlarm");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.putExtra(ONE_TIME, Boolean.FALSE);
		// Request code 0 and no action give this the same identity as the PendingIntents in
		// cancelAlarm and setOnetimeTimer, since extras are ignored when matching; with flags 0,
		// an existing one is reused as it is.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		// 按 TIME_GETMESSAGE 周期重复发送广播
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				ProtocolDef.TIME_GETMESSAGE, pi);
	}

	/** 开启定时器 for car check*/
	public void setAlarmCarCheck(Context context,String dateString,int carType,int requestCode,boolean notify,boolean flag) {
		Log.e("AlarmManagerBroadcastReceiver", "setAlarmCarCheck");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// The next inspection time is derived from the certificate date, car type and the two
		// flags; a null result means no alarm is set.
		Calendar triggerAtTime = AnnInsArithmetic.getAnnInsArithmetic().getCarCheckCalendar(dateString,carType,notify,flag);
		Log.e("AlarmManagerBroadcastReceiver", "triggerAtTime : "+(null == triggerAtTime ? null : simpleDateFormat.format(triggerAtTime.getTime())));
		Log.e("AlarmManagerBroadcastReceiver", "request code : "+requestCode);
		if(triggerAtTime != null)
		{
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
			intent.putExtra(ONE_TIME, Boolean.FALSE);
			intent.setAction(CAR_CHECK);
			// The request code doubles as the car id; onReceive reads it back into mCarId.
			intent.putExtra("carid", Integer.toString(requestCode));
			intent.putExtra("lasttriggerAtTime",new String(simpleDateFormat.format(triggerAtTime.getTime())));
			// A distinct request code per car keeps one alarm per car; FLAG_UPDATE_CURRENT
			// replaces the stored extras, so the newest trigger time is the one delivered.
			PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			// 设置闹钟任务
			am.set(AlarmManager.RTC_WAKEUP, triggerAtTime.getTimeInMillis(), pi);
		}
	}

	/** 取消定时器 for car check*/
	public void cancelAlarmCarCheck(Context context,int requestCode) {
		Log.e("AlarmManagerBroadcastReceiver", "cancelAlarmCarCheck!");
		// Extras are omitted because matching uses only the component, action and request code;
		// these equal the ones setAlarmCarCheck used for the same car.
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.setAction(CAR_CHECK);
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		System.out.print("requestCode-----");
		System.out.println(requestCode);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/** 开启定时器 for car insurance */
	public void setAlarmCarInsurance(Context context,String dateString,int requestCode) throws ParseException {
		Log.e("AlarmManagerBroadcastReceiver", "setAlarmCarInsurance");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// CarInsuranceTool derives the reminder time from the certificate date string.
		CarInsuranceTool carInsuranceTool = new CarInsuranceTool(dateString);
		Calendar triggerAtTime = carInsuranceTool.getTriggerTime();
	    
		System.out.println("triggerAtTime-insurance : "+simpleDateFormat.format(triggerAtTime.getTime()));
		Print.println("dateString : "+dateString);
		// No alarm is set for a null, empty or literal "null" date string.
		if(triggerAtTime != null && dateString!= null && !"null".equals(dateString) && !"".equals(dateString))
		{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
			intent.putExtra(ONE_TIME, Boolean.FALSE);
			intent.setAction(CAR_INSURANCE);
			intent.putExtra("carid", Integer.toString(requestCode));
			intent.putExtra("lasttriggerAtTime",new String(simpleDateFormat.format(triggerAtTime.getTime())));
			
			System.out.println(CAR_INSURANCE);
			System.out.println(Integer.toString(requestCode));
			System.out.println(new String(simpleDateFormat.format(triggerAtTime.getTime())));
			// One alarm per car under the CAR_INSURANCE action; because the action differs, it
			// does not replace that car's check alarm even with the same request code.
			PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			// 设置闹钟任务
			am.set(AlarmManager.RTC_WAKEUP, triggerAtTime.getTimeInMillis(), pi);
			System.out.println("set alarm successfully!");
		}
	}

	/** 取消定时器 for car insurance*/
	public void cancelAlarmCarInsurance(Context context,int requestCode) {
		Log.e("AlarmManagerBroadcastReceiver", "cancelAlarmCarInsurance!");
		// Built with the same action and request code as setAlarmCarInsurance, so it cancels only
		// that car's insurance alarm.
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.setAction(CAR_INSURANCE);
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, 0);
		System.out.print("requestCode-----");
		System.out.println(requestCode);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		System.out.println(timer);
	}

	/** 取消定时器 */
	public void cancelAlarm(Context context) {
		mContext = context;
		// Matches the repeating or one-time broadcast; car alarms carry an action, so they are
		// left in place.
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** 启动一个一次性定时器 */
	public void setOnetimeTimer(Context context) {
		mContext = context;
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.putExtra(ONE_TIME, Boolean.TRUE);
		// This has the same identity as setAlarm's PendingIntent; if that one exists, it is
		// reused, with its extras unchanged.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		// Fires at the current time, once.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
	}

	/**
	 * Runs only for a car-check broadcast. An empty car list starts the login path, whose response
	 * handler calls carCheck again. Otherwise it searches linearly by id; each car.id must parse
	 * as an int. If no car matches, the notification method gets null and does nothing, so no
	 * further alarm is set for that id.
	 */
	private void carCheck()
	{
		if(-1 != mCarId)
		{
			if(mAutoApplication.sCarArrayList == null || mAutoApplication.sCarArrayList.size() == 0)
			{
				onLogin(false,true,false);
				return;
			}
			
			Car mCar = null;
			for(Car car : mAutoApplication.sCarArrayList)
			{
				if(mCarId == Integer.parseInt(car.id))
				{
					mCar = car;
					break;
				}
			}
			showCarCheckNotification(mCar);
		}
	}
	
	/**
	 * Notifies only when the alarm's month is the current month, but always schedules the next
	 * check alarm for the car. Example: for "yyyy-MM-dd HH:mm:ss", lastIndexOf("-") is 7, because
	 * the time part uses ':', so substring(0, 7) gives "yyyy-MM", matching
	 * getCurrentDate("yyyy-MM").
	 */
	private synchronized void showCarCheckNotification(Car car)
	{
		if(car != null)
		{
			String currentMonth = ToolUtil.getCurrentDate("yyyy-MM");
			Print.println("lastTriggerAtTime : "+lastTriggerAtTime);
			String triggerMonth = lastTriggerAtTime.substring(0, lastTriggerAtTime.lastIndexOf("-"));
			boolean flag = false;
			if(currentMonth.equals(triggerMonth))
			{
				flag = true;
				CharSequence from = "违章查询";
				
				// The text shows the last character of carNum, so carNum must be non-empty.
				Notification notification = new Notification(R.drawable.icon, from
						+ ": 您尾号为" + car.carNum.substring(car.carNum.length()-1, car.carNum.length())
						+ "的车，本月可以检验了"
						, System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_ALL;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				
				Intent intent = new Intent();
				// A value of 0 opens InitActivity, and any other value opens MainActivity; both
				// receive the "alarm" extra.
				if(mAutoApplication.sMainActivityStart == 0)
				{
					intent.setClass(mContext, InitActivity.class);
				}
				else
				{
					intent.setClass(mContext, MainActivity.class);
				}
				intent.putExtra("alarm", true);
				PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				notification.setLatestEventInfo(mContext, from, "您尾号为"+ car.carNum.substring(car.carNum.length()-1, car.carNum.length())
						+ "的车，本月可以检验了", pt);
				// The notification id is the car id, so a car's check and insurance notifications
				// replace each other.
				mNotificationManager.notify(Integer.parseInt(car.id), notification);
			}
			
			//设定下一次检验提醒
			setAlarmCarCheck(mContext, car.certificateDate, Integer.parseInt(car.certificateType), mCarId, true, flag);
		}
	}
	
	/**
	 * Same flow as carCheck for insurance alarms: an empty list triggers the login path and a
	 * refetch, and a matched car goes to the notification method. A ParseException from
	 * rescheduling reaches the task, which catches it.
	 */
	private void carInsurance() throws NumberFormatException, ParseException
	{
		if(-1 != mCarIdInsurance)
		{
			if(mAutoApplication.sCarArrayList == null || mAutoApplication.sCarArrayList.size() == 0)
			{
				onLogin(false,false,true);
				return;
			}
			
			Car mCar = null;
			for(Car car : mAutoApplication.sCarArrayList)
			{
				if(mCarIdInsurance == Integer.parseInt(car.id))
				{
					mCar = car;
					break;
				}
			}
			showCarInsuranceNotification(mCar);
		}
	}
	
	private synchronized void showCarInsuranceNotification(Car car) throws NumberFormatException, ParseException
	{
		if(car != null)
		{
			String currentMonth = ToolUtil.getCurrentDate("yyyy-MM");
			Print.println("lastTriggerAtTimeInsurance : "+lastTriggerAtTimeInsurance);
			// Same "yyyy-MM" month extraction as the check notification, applied to the insurance
			// trigger time.
			String triggerMonth = lastTriggerAtTimeInsurance.substring(0, lastTriggerAtTimeInsurance.lastIndexOf("-"));
			if(currentMonth.equals(triggerMonth))
			{
				CharSequence from = "违章查询";
				
				Notification notification = new Notification(R.drawable.icon, from
						+ ": 您尾号为" + car.carNum.substring(car.carNum.length()-1, car.carNum.length())
						+ "的车，本月保险将要到期！"
						, System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_ALL;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				
				Intent intent = new Intent();
				if(mAutoApplication.sMainActivityStart == 0)
				{
					intent.setClass(mContext, InitActivity.class);
				}
				else
				{
					intent.setClass(mContext, MainActivity.class);
				}
				intent.putExtra("alarm", true);
				PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				notification.setLatestEventInfo(mContext, from, "您尾号为"+ car.carNum.substring(car.carNum.length()-1, car.carNum.length())
						+ "的车，本月保险将要到期！", pt);
				mNotificationManager.notify(Integer.parseInt(car.id), notification);
			}
			
			//设定下一次保险提醒
			setAlarmCarInsurance(mContext, car.certificateDate, mCarIdInsurance);
		}
	}
	
	/**
	 * Selects credentials and settings by the same rule as onReceive. It restores mChecked from
	 * "limitcheck" only when the stored "limitday" is not -1 and equals mDay. It then continues to
	 * loginResult, carrying the flags that name which step to rerun once the car list arrives.
	 */
	private void onLogin(final boolean checkwz,final boolean carCheck, final boolean carInsurance) {
		if(mAutoApplication.sSettingsUtil.getAutologin()&&!(ConfigManager.getInstance(mContext).loadString("userid").equals(""))&&!(ConfigManager.getInstance(mContext).loadString("password").equals("")))
		{
			String tmuserid = null;
			String tmpwd = null;
			tmuserid = ConfigManager.getInstance(mContext).loadString("userid");
			tmpwd = ConfigManager.getInstance(mContext).loadString("password");
			// Stored credentials go into the shared session before the car-list request is sent.
			ClientSession.getInstance().setUserName(tmuserid);
			ClientSession.getInstance().setPassword(tmpwd);
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext, tmuserid);
			int limitday = mAutoApplication.sSettingsUtil.getInt("limitday");
			if(limitday != -1)
			{
				if(limitday == mDay)
				mChecked =  mAutoApplication.sSettingsUtil.getBoolean("limitcheck");
			}
			if(checkwz)
			{
				System.out.println("--------onLogin!-------checkwz");
			}
			if(carCheck)
			{
				System.out.println("--------onLogin!-------carCheck");
			}
			if(carInsurance)
			{
				System.out.println("--------onLogin!-------carInsurance");
			}
			loginResult(0,checkwz,carCheck,carInsurance);
		}
		else
		{
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().IMEI);
			int limitday = mAutoApplication.sSettingsUtil.getInt("limitday");
			if(limitday != -1)
			{
				if(limitday == mDay)
				mChecked =  mAutoApplication.sSettingsUtil.getBoolean("limitcheck");
			}
			onAnonymityLogin(checkwz,carCheck,carInsurance);
		}
	}
	
	private void onAnonymityLogin(boolean checkwz,boolean carCheck,boolean carInsurance) {
		// Anonymous path: the session credentials are cleared before the car list is requested.
		ClientSession.getInstance().setUserName(null);
		ClientSession.getInstance().setPassword(null);
		
		if(checkwz)
		{
			System.out.println("--------onAnonymityLogin!-------checkwz");
		}
		if(carCheck)
		{
			System.out.println("--------onAnonymityLogin!-------carCheck");
		}
		if(carInsurance)
		{
			System.out.println("--------onAnonymityLogin!-------carInsurance");
		}
		loginResult(0,checkwz,carCheck,carInsurance);
	}
	
	/**
	 * Copies admin code and name from settings into the application, or empty strings when no code
	 * is stored, and then always requests the cached car list.
	 */
	private void loginResult(int state,boolean checkwz,boolean carCheck, boolean carInsurance)
	{
		if(!(mAutoApplication.sSettingsUtil.getString("adminCode").equals("")))
		{
			mAutoApplication.sAdminCode = mAutoApplication.sSettingsUtil.getString("adminCode");
			mAutoApplication.sAdminName = mAutoApplication.sSettingsUtil.getString("adminName");
		}
		else
		{
			mAutoApplication.sAdminCode = "";
			mAutoApplication.sAdminName = "";
		}
		
		if(mAutoApplication.sCarArrayList == null || mAutoApplication.sCarArrayList.size() == 0)
		{
			if(checkwz)
			{
				System.out.println("--------loginResult!-------checkwz");
			}
			if(carCheck)
			{
				System.out.println("--------loginResult!-------carCheck");
			}
			if(carInsurance)
			{
				System.out.println("--------loginResult!-------carInsurance");
			}
		}
		getCacheCarList(checkwz,carCheck,carInsurance);
	}
	
	/**
	 * The message detail is serialized into a bundle for the detail screen. The fixed id
	 * R.string.notify_id means a newer message replaces the previous one.
	 */
	public void showNotification(int icon,NewInboxMsgDetail newInboxMsgDetail)//推送消息
	{
		Notification notification = new Notification(icon, newInboxMsgDetail.title,
				System.currentTimeMillis());
		 
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("newInboxMsgDetail", newInboxMsgDetail);
		Intent intent = new Intent(mContext, NewPushInboxDetailActivity.class);
		intent.putExtra("bundle", mbundle);
		// NEW_TASK is needed because the activity starts outside any activity; CLEAR_TOP reuses an
		// existing instance in the task instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(mContext, "您有新消息", newInboxMsgDetail.title, pt);
		
		mNotificationManager.notify(R.string.notify_id, notification);
	}
	
	/**
	 * Tracks the day of month. On the same day, a limit push is considered at hour 20 or hour 7
	 * when the limit setting is on and that slot's flag is unset; a new day only resets the flags.
	 * For example, a run at 20:xx on the recorded day with mChecked false calls pushVehicleLimit.
	 * The inbox poll always follows.
	 */
	private void updateMessage() {
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		if(day == mDay)
		{
			if(!mChecked && hour == 20 && mAutoApplication.sSettingsUtil.getLimit())
			{
				pushVehicleLimit();
			}
			
			if(!mChecked2 && hour == 7 && mAutoApplication.sSettingsUtil.getLimit())
			{
				pushVehicleLimit();
			}
		}
		else
		{
			mDay = day;
			mChecked = false;
			mChecked2 = false;
		}
		getUpdateMessage();
	}
	
	/**
	 * With no restriction data, it calls getVehicleLimit and stops. With data but no cars, it
	 * takes the login path with checkwz set, which ends in checkWH. Otherwise it calls checkWH
	 * directly.
	 */
	private void pushVehicleLimit() {
		if(mAutoApplication.mRestrictionResult == null || mAutoApplication.mRestrictionResult.restrictions.size() ==0)
		{
			getVehicleLimit(true);
			return;
		}
		else
		{
			if(mAutoApplication.sCarArrayList == null || mAutoApplication.sCarArrayList.size() == 0)
			{
				onLogin(true,false,false);
				return;
			}
		}
		checkWH();
	}

	private void checkWH()
	{
		Car mCar = new Car();
		Car car = new Car();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
		String dateString = formatter.format(curDate);
		try {
			dateString = dateString + " ";
			String dateWithWeekday = dateString + DateUtil.weekday(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RestrictionResult mRestrictionResult =  new RestrictionResult();
		RestrictionResult mRestrictionResult2 =  new RestrictionResult();
		Calendar mCalendar = Calendar.getInstance();
		int h = mCalendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Uses tomorrow's date (current date plus one day) in "yyyy-MM-dd" with its weekday; an
	 * exception from DateUtil.weekday propagates to the caller.
	 */
	public void showLimitNotification(String wh,Car car) throws Exception//推送消息
	{
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.add(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	
		String dateString2 = formatter.format(mCalendar.getTime());	
		String weekday = DateUtil.weekday(dateString2);
		String from = "您尾号为" + wh + "的车辆明天" + dateString2 + "[" + weekday + "]" + "限行";
		Notification notification = new Notification(R.drawable.icon, "限行信息: " +from,
				System.currentTimeMillis());
		 
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent intent;
		// Unlike the car reminders, this tests for 1: 1 opens LimitActivity, and anything else
		// opens PushLimitActivity.
		if(mAutoApplication.sMainActivityStart == 1)
		{
			intent = new Intent(mContext, LimitActivity.class);
		}
		else
		{
			intent = new Intent(mContext, PushLimitActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("car", car);
		intent.putExtra("bundle", bundle);
		PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(mContext, "限行信息", from, pt);
		
		// Shares notify_limit_id with showLimitNotification2, so today's and tomorrow's limit
		// notices replace each other.
		mNotificationManager.notify(R.string.notify_limit_id, notification);
	}
	
	/**
	 * Same as showLimitNotification, but uses today's date and weekday.
	 */
	public void showLimitNotification2(String wh,Car car) throws Exception//推送消息
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
		String dateString = formatter.format(curDate);
		String weekday = DateUtil.weekday(dateString);
		String from = "您尾号为" + wh + "的车辆今天" + dateString + "[" + weekday + "]" + "限行";
		Notification notification = new Notification(R.drawable.icon, "限行信息: " +from,
				System.currentTimeMillis());
		 
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent intent;
		if(mAutoApplication.sMainActivityStart == 1)
		{
			intent = new Intent(mContext, LimitActivity.class);
		}
		else
		{
			intent = new Intent(mContext, PushLimitActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("car", car);
		intent.putExtra("bundle", bundle);
		PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(mContext, "限行信息", from, pt);
		
		mNotificationManager.notify(R.string.notify_limit_id, notification);
	}
	
	/**
	 * On failure the list is not refilled and the requested steps do not run; a pending car
	 * reminder's alarm is set again for TIME_GETMESSAGE later. sCarArrayList must be non-null when
	 * the response arrives.
	 */
	private void getCacheCarList(final boolean checkwz,final boolean carCheck, final boolean carInsurance) {
		ClientSession.getInstance().asynGetResponse(
				new GetCacheListCarRequest(), new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable controlRunnable){

						ListCarResponse mCarListResponse = (ListCarResponse) response;
						List<Car> mcarList = mCarListResponse.carList;
						// The shared list is emptied in place, so other holders of the list see
						// the refill.
						mAutoApplication.sCarArrayList.clear();
						
						// 缓存中的车辆按倒序加入列表
						int j=0;
						for(int i = mcarList.size()-1;i >= 0;i--)
						{
							Print.println("cache car name" + mcarList.get(i).carNum);
							mAutoApplication.sCarArrayList.add(j, mcarList.get(i));
							j++;
						}
						// Each car step reruns only when its flag was passed, its alarm id is still
						// set and the list holds cars (an empty list would log in and fetch again).
						if(carCheck)
						{
							System.out.println("--------getCacheCarList!-------carCheck");
							if(-1 != mCarId && mAutoApplication.sCarArrayList.size() != 0)
							{
								carCheck();
							}
						}
						if(carInsurance)
						{
							System.out.println("--------getCacheCarList!-------carInsurance");
							if(-1 != mCarIdInsurance && mAutoApplication.sCarArrayList.size() != 0)
							{
								try {
									carInsurance();
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
						if(checkwz)
						{
							checkWH();
							System.out.println("--------getCacheCarList!-------checkwz");
						}
					}
				}, new IErrorListener() {

					@Override
					public void onError(ErrorResponse response,
							BaseHttpRequest request, ControlRunnable controlRunnable) {
						if(carCheck || carInsurance)
						{
							// Each caller in this class sets at most one of carCheck and
							// carInsurance, so this picks the id and action of the alarm being
							// handled.
							int requestCode = carCheck ? mCarId : mCarIdInsurance;
							Intent intent = new Intent(mContext, AlarmManagerBroadcastReceiver.class);
							intent.putExtra(ONE_TIME, Boolean.FALSE);
							intent.setAction(carCheck ? CAR_CHECK : CAR_INSURANCE);
							intent.putExtra("carid", Integer.toString(requestCode));
							intent.putExtra("lasttriggerAtTime", carCheck ? lastTriggerAtTime : lastTriggerAtTimeInsurance);
							AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
							// Same action and request code as the original alarm, so
							// FLAG_UPDATE_CURRENT replaces that car's pending alarm rather than
							// adding a second one.
							am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ProtocolDef.TIME_GETMESSAGE,
									PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
						}
					}
				}, null);
	}
	
	private void cacheVehicleLimit()
	{
	}
	
	private void getVehicleLimit(final boolean checkwz) {
		if(!(mAutoApplication.sSettingsUtil.getString("adminCode").equals("")))
		{
			mAutoApplication.sAdminCode = mAutoApplication.sSettingsUtil.getString("adminCode");
		}
	}
	
	/**
	 * Acts only when onReceive saw no network. If the network is now up, it flips the flag, loads
	 * the city list when none is cached and tells the notice activity to update; otherwise the
	 * flag stays false.
	 */
	private void checkNetwork()
	{
		cacheVehicleLimit();
		if(!isNetworkAvailable)
		{
			Print.println("------------->checkNetwork isNetworkAvailable = false<---------------");
			if(mAutoApplication.isNetworkAvailable())
			{
				isNetworkAvailable = true;
				if(mAutoApplication.mCitiesList == null)
				{
					mAutoApplication.GetCityList(new IResponseListener() {

						@Override
						public void onResponse(BaseHttpResponse response,
								BaseHttpRequest request,ControlRunnable controlRunnable) {
							// Fills provinces, cities and the province count from the response, on
							// the response callback.
							final GetCityResponse mGetCityResponse = (GetCityResponse) response;
							mAutoApplication.mProvincesList = mGetCityResponse.mProvincesList;
							mAutoApplication.mCitiesList = mGetCityResponse.mCitiesList;
							mAutoApplication.mProvincesCount = mAutoApplication.mProvincesList.size();
						}
					},null,false);
				}
				
				if(mAutoApplication.sCarBrands == null)
				{
				}
				
				if(mAutoApplication.mModelMap == null)
				{
				}
				
				if(mAutoApplication.sCarArrayList != null && mAutoApplication.sCarArrayList.size() == 0)
				{
				}
				
				if(mAutoApplication.iNoticeActivity != null)
				{
					mAutoApplication.iNoticeActivity.noticeUpdate();
				}
			}
			else
			{
				isNetworkAvailable = false;
			}
		}
	}
	
   /**
    * Asks for messages after the newest stored nid, or "0" when none is stored. On a non-empty
    * reply, it removes every stored message and stores only the first returned one, so the next
    * call uses that message's nid. It then fetches that message's detail through pushMessage.
    */
   private  void getUpdateMessage() { 
	   Log.e("getUpdateMessage：", "开始检查是否有新消息");
	   
	   String nid="0";
	   if(mAutoApplication.mNewInBoxMessageDB.getList()!=null&&mAutoApplication.mNewInBoxMessageDB.getList().size()!=0)
	   {
		     nid=mAutoApplication.mNewInBoxMessageDB.getList().get(0).nid;
	   }
	   Log.e("上次保存的id为：" , nid);
	   
	   ClientSession.getInstance().asynGetResponse(
			   new GetNewInboxMsgListRequest(nid,ClientSession.getInstance().IMEI,"10","1"),  new IResponseListener() {
				   @Override
				   public void onResponse(BaseHttpResponse response,
						   BaseHttpRequest request, ControlRunnable controlRunnable){
					   
					   GetNewInboxMsgListResponse getNewInboxMsgListResponse = (GetNewInboxMsgListResponse) response;
					   n = getNewInboxMsgListResponse.list.size();
					   
				   if (n != 0) 
				   {
					   if(mAutoApplication.mNewInBoxMessageDB.getList().size()!=0)
					   {
						   for(NewInboxMessage nn:mAutoApplication.mNewInBoxMessageDB.getList())
						   {
						   mAutoApplication.mNewInBoxMessageDB.remove(nn);
						   } 
					   }				   
					   mAutoApplication.mNewInBoxMessageDB.putNewInboxMessage(getNewInboxMsgListResponse.list.get(0));
					   pushMessage(mAutoApplication.mNewInBoxMessageDB.getList().get(0).nid);
				   }
				 }
				}, null, null);
   }
   
   /**
    * Fetches the detail for one nid; for a non-empty result, it cancels the previous inbox
    * notification and shows the first detail.
    */
   private void pushMessage(String nid)
   {
	   ClientSession.getInstance().asynGetResponse(
			   new GetNewInboxMsgDetailRequest(nid,ClientSession.getInstance().IMEI),
			   new IResponseListener() {
		   @Override
		   public void onResponse(BaseHttpResponse response,
				   BaseHttpRequest request,ControlRunnable controlRunnable){
			   GetNewInboxMsgDetailResponse getNewInboxMsgDetailResponse=new GetNewInboxMsgDetailResponse();
			   getNewInboxMsgDetailResponse=(GetNewInboxMsgDetailResponse) response;
			   
			   if(getNewInboxMsgDetailResponse.list.size()!=0){
				   mNotificationManager.cancel(R.string.notify_id);
				   NewInboxMsgDetail newInboxMsgDetail=getNewInboxMsgDetailResponse.list.get(0);
				   showNotification(R.drawable.icon,newInboxMsgDetail);
			   }
		   }
	   }, null, null);
   }
}
