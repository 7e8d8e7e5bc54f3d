/*
 * Receives push broadcasts for three custom actions, reads the JSON payload from the extras and
 * posts a vibrating, auto-cancelling notification. What a tap opens depends on the action: home or
 * init activity for default pushes, the JS bridge web page with url and title for webview pushes,
 * and the maintenance bridge with a url for maintenance pushes. Default and maintenance pushes
 * each reuse one fixed notification ID, so a newer one replaces the older one. Webview pushes
 * cycle through IDs 1 to 3 in a static counter shared by every receiver instance, so up to three
 * can be shown at once.
 */
package com.sohu.auto.helper.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.home.MaintenanceBridgeActivity;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.utils.MyJsBridgeActivity;

import java.util.List;

import org.json.JSONException;

/**
 * LeanCloud推送广播接收器
 */
public class LeanCloudBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Matched with equals against the broadcast action, and the three values differ, so each
	 * broadcast runs at most one handler.
	 */
	private static final String ACTION_DEFAULT = "com.sohu.auto.default"; // 默认
	private static final String ACTION_WEBVIEW = "com.sohu.auto.webview"; // 打开内置WebView
	private static final String ACTION_MAINTENANCE = "com.sohu.auto.maintenance"; // 保养
	
	/**
	 * Extra key under which the push payload arrives as a JSON string.
	 */
	private static final String LEAN_CLOUD_PUSH_DATA_KEY = "com.avos.avoscloud.Data";
	
	// 各种类型的通知ID
	private static int NOTIFICATION_ID_ACTION_DEFAULT = 0;
	/**
	 * Changed at run time: used as the next webview notification ID and request code, then
	 * incremented and wrapped back to 1 once it passes 3.
	 */
	private static int NOTIFICATION_ID_ACTION_WEBVIEW = 1;
	/**
	 * Fixed ID, so each maintenance push replaces the one before it.
	 */
	private static int NOTIFICATION_ID_ACTION_MAINTENANCE = 1211;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals(ACTION_DEFAULT)) {
				handleActionDefault(context, intent);
			}
			
			if (action.equals(ACTION_WEBVIEW)) {
				handleActionWebView(context, intent);
			}
			
			if (action.equals(ACTION_MAINTENANCE)) {
				handleActionMaintenanceWebView(context, intent);
			}
		}
	}
	
	/**
	 * 处理保养推送，点击通知后打开保养页面
	 * 
	 * @param context
	 * @param intent
	 */
	private void handleActionMaintenanceWebView(Context context, Intent intent) {
		String jsonString = intent.getExtras().getString(LEAN_CLOUD_PUSH_DATA_KEY);
		JSONObject jsonObject = JSON.parseObject(jsonString);
		
		// 获取字段
		String alert = null;
		String url = null;
		// Fields are read only when the payload is non-empty; otherwise the text is blank and a
		// null url is put in the bundle.
		if (jsonString != null && jsonString.length() != 0) {
			alert = jsonObject.getString("alert");
			url = jsonObject.getString("url");
		}
		
		// Notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentText(alert == null ? "" : alert);
		mBuilder.setSmallIcon(R.drawable.icon);
		Notification notification = mBuilder.build();
		// Assigning replaces whatever defaults the builder set, leaving vibration only; the flags
		// line below likewise leaves only auto-cancel.
		notification.defaults = Notification.DEFAULT_VIBRATE;
		
		// 附加信息
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(context, MaintenanceBridgeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		notificationIntent.putExtra("bundle", bundle);
		// Request code 0 with FLAG_UPDATE_CURRENT makes the existing pending intent take the new
		// url extra.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = notificationPendingIntent;
		
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		mNotificationManager.notify(NOTIFICATION_ID_ACTION_MAINTENANCE, notification);
	}
	
	/**
	 * 处理默认推送事件
	 * 
	 * @param context
	 */
	private void handleActionDefault(Context context, Intent intent) {
		String title = null;
		String alert = null;
		try {
			String jsonString = intent.getExtras().getString(LEAN_CLOUD_PUSH_DATA_KEY);
			// No payload means no notification at all.
			if (jsonString == null || jsonString.length() == 0) {
				return;
			}
			org.json.JSONObject json = new org.json.JSONObject(jsonString);
			
			// getString throws when a key is missing; the catch still lets a notification be
			// posted. For example, if "title" is missing, "alert" is never read and both lines
			// show blank.
			title = json.getString("title");
			alert = json.getString("alert");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(title == null ? "" : title);
		mBuilder.setContentText(alert == null ? "" : alert);
		mBuilder.setSmallIcon(R.drawable.icon);
		Notification notification = mBuilder.build();
		notification.defaults = Notification.DEFAULT_VIBRATE;
		
		// 附加信息
		Intent notificationIntent = new Intent();
		// The home activity is opened only when isAppForeground says this app's task is on top;
		// otherwise the app starts from the init activity.
		if (isAppForeground(context)) {
			notificationIntent.setClass(context, NewHelperActivity.class);
		} else {
			notificationIntent.setClass(context, InitActivity.class);
		}
		
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.contentIntent = notificationPendingIntent;
		
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		mNotificationManager.notify(NOTIFICATION_ID_ACTION_DEFAULT, notification);
	}
	
	/**
	 * 处理推送，点击通知后打开内置WebView
	 * 
	 * @param context
	 * @param intent
	 */
	private void handleActionWebView(Context context, Intent intent) {
		// Wraps the counter: after IDs 1, 2 and 3 it is 4, so it resets and the fourth push reuses
		// ID 1.
		if (NOTIFICATION_ID_ACTION_WEBVIEW > 3) {
			NOTIFICATION_ID_ACTION_WEBVIEW = 1;
		}
		
		String title = null;
		String alert = null;
		String url = null;
		try {
			String jsonString = intent.getExtras().getString(LEAN_CLOUD_PUSH_DATA_KEY);
			if (jsonString == null || jsonString.length() == 0) {
				return;
			}
			org.json.JSONObject json = new org.json.JSONObject(jsonString);
			
			// optString gives "" for a missing key, so title and alert are never null past this
			// point.
			title = json.optString("title");
			alert = json.optString("alert");
			// url uses getString, so a missing url throws and the handler returns without
			// notifying, as it also does for an empty url.
			url = json.getString("url");
			if (url == null || url.length() == 0) {
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// Notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(title == null ? "" : title);
		mBuilder.setContentText(alert == null ? "" : alert);
		mBuilder.setSmallIcon(R.drawable.icon);
		Notification notification = mBuilder.build();
		notification.defaults = Notification.DEFAULT_VIBRATE;
		
		// 附加信息
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(context, MyJsBridgeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title == null ? "" : title);
		notificationIntent.putExtra("bundle", bundle);
		// The request code equals the notification ID, so each of the up to three notifications
		// keeps its own url and title.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_ACTION_WEBVIEW, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = notificationPendingIntent;
		
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 通知ID在1到3之间轮换
		mNotificationManager.notify(NOTIFICATION_ID_ACTION_WEBVIEW++, notification);
	}
	
	/**
	 * Checks only the top activity of the most recent task; it returns false only when that
	 * activity belongs to another package, and an empty task list counts as foreground.
	 */
	private boolean isAppForeground(Context mContext) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
				return false;
			}
		}
		return true;
	}
}
