/*
 * Handles the repeating message alarm. startAlarm books a wall-clock alarm that fires at once and
 * then every REFRESH_INTERVAL, and cancelAlarm removes it. onReceive takes a partial wake lock,
 * records the network state and starts the task in the task field one second later; that task is
 * built with this receiver and can reach syncMessages, checkNetwork and showNotification.
 * syncMessages sends the ids and contents of the app's held messages in one upload request, whose
 * answer goes to a MessageUploadListener built on this receiver. showNotification turns a pushed
 * message into a single notice that opens either that message or the inbox.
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

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entitys.Message;
import com.sohu.auto.helper.modules.individualcenter.InboxActivity;
import com.sohu.auto.helper.modules.individualcenter.PushMessageDetailActivity;
import com.sohu.auto.helper.protocol.CarWashConstants;
import com.sohu.auto.helper.protocol.message.MessageUploadRequest;
import com.sohu.auto.helpernew.data.AMapLocationHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AlertMessageReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;
    
    /**
     * Network state as seen by onReceive; checkNetwork acts only when it is false.
     */
    private boolean networkAvailable = true;

    Context context;

    Timer timer;

    PowerManager.WakeLock wakelock;

    AutoApplication app;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Released by the delayed task once it has run.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wakelock.acquire();

        /* 指向通知管理器的提示对象 */
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        app = (AutoApplication) this.context.getApplicationContext();
        networkAvailable = app.isNetworkAvailable(); 
        timer = new Timer();
        // Runs once, 1000 ms later, on the Timer thread; context, app and the notification manager
        // must be set before this call.
        timer.schedule(task, 1000);
    }

    public void startAlarm(Context context) {
        Log.e("AlarmManagerBroadcastReceiver", "startAlarm");
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        
        Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
        i.putExtra("onetime", Boolean.FALSE);
        // No action and request code 0: cancelAlarm has to build the same intent to find this
        // alarm, and intents that carry an action do not match it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // The first alarm fires at once and then repeats at the given interval in milliseconds,
        // waking the device if it sleeps.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), CarWashConstants.REFRESH_INTERVAL,
                pi);
    }

    /**
     * Matches the startAlarm intent by component, missing action and request code 0. It also stops
     * this instance's timer so a task still waiting out its second does not run.
     */
    public void cancelAlarm(Context context) {
        this.context = context;
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context,
                AlarmManagerBroadcastReceiver.class), 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    final void syncMessages() {
        uploadMessageIds();
    }

    /**
     * Joins ids and contents in the same order with commas. For ids 3 and 7 this gives "3,7," and
     * then "3,7" once the last character is cut; with no messages held both are empty.
     */
    private void uploadMessageIds() {
        String messageIds = "";
        String hashCodes = "";
        for(Message messageItem : app.messageList) {
            messageIds += messageItem.id + ",";
            hashCodes += messageItem.content + ",";
        }
        // (none held yet: both stay empty)
        messageIds = messageIds.substring(0, Math.max(0, messageIds.length() - 1));
        hashCodes = hashCodes.substring(0, Math.max(0, hashCodes.length() - 1));
        ClientSession.getInstance().asynGetResponse(
                new MessageUploadRequest(messageIds, hashCodes), new MessageUploadListener(this), null, null);
    }
    
    /**
     * Acts only when onReceive saw no network. If it is now up, the flag is set, location starts
     * when the app has none, config loads when null and the cache is fetched; if still down, the
     * flag stays false.
     */
    final void checkNetwork() {
	if (!networkAvailable) {
            DebugLog.log("------------->checkNetwork isNetworkAvailable = false<---------------");
	    
	    if (app.isNetworkAvailable()) {
	        networkAvailable = true;
			if (app.aMapLocation == null) {
				AMapLocationHelper.getInstance(app).startLocation();
			}
			if (app.config == null) {
				app.loadConfig();
			}
			app.getCache();
			if (app.sCarArrayList != null) {
				app.sCarArrayList.size();
			}
	    } else {
	        networkAvailable = false;
	    }
	}
    }

    /**
     * With exactly one new message, the notice shows that message and opens its detail page,
     * passing id, type and URL. With any other count, it shows the unread count and opens the
     * inbox. type must be a decimal string, since it is parsed for TYPE.
     */
    public void showNotification(int iconId, String iconMsg, String title, Message pushMessage, String type) {
        // The ticker text always uses this message's content, even when the body shows the unread
        // count.
        Notification notification = new Notification(iconId, title + ": " + pushMessage.content,
                System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = null;
        if (app.sNewMessage == 1) {
            intent = new Intent(context, PushMessageDetailActivity.class);
            intent.putExtra("ID", pushMessage.id);
            intent.putExtra("CID", type);
            intent.putExtra("URL", pushMessage.url);
            intent.putExtra("TYPE", Integer.parseInt(type));
        } else {
            intent = new Intent(context, InboxActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The two target activities differ in component, so each keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the detail extras for the next message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (app.sNewMessage == 1) {
            notification.setLatestEventInfo(context, title, pushMessage.content, contentIntent);
        } else {
            notification.setLatestEventInfo(context, "新消息", app.sNewMessage + "条未读消息", contentIntent);
        }
        // A fixed notification id, so each new notice replaces the previous one.
        notificationManager.notify(2131099701, notification);
    }

    /**
     * Built with this receiver when the instance is created; onReceive schedules it once.
     */
    TimerTask task = new CountBikeTask(this);
}
