/*
 * Posts driving-restriction reminders for the user's cars: setAlarm schedules this receiver to
 * fire every hour, and onReceive acts only when the hour is 8 or 19. It then fetches restrictions
 * for the saved city, checks each car's plate against entry 0 (at 8, worded as today) or entry 1
 * (at 19, worded as tomorrow) using LimitTool.judgeLimit, and posts one notification naming the
 * matching tail characters. Nothing is posted when no city code is saved, the rule or restriction
 * list is missing, or no car matches.
 */
package com.sohu.auto.helpernew.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.LimitTool;
import com.sohu.auto.helpernew.MainActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helpernew.network.service.AppHomeNetWork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlertRestrictionReceiver extends BroadcastReceiver {
    /**
     * Every reminder reuses this id, so a new one replaces any reminder still shown.
     */
    public static final int NOTIFICATION_ID = 1001;
    private final int HOUR_OF_FIRST_PUSHING = 8;
    private final int HOUR_OF_SECOND_PUSHING = 19;
    public static final String INTENT_ACTION_CLEAR_NOTIFICATION = "com.sohu.auto.helper.service.broadcastreveiver.clear";

    private Calendar mCalendar;
    private PendingIntent mSender;
    private AlarmManager mAlarmManager;
    private AutoApplication mAutoApplication;

    @Override
    public void onReceive(final Context context, Intent intent) {
        mAutoApplication = (AutoApplication) context.getApplicationContext();
        mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Any other hour returns without a network call.
        if (hour == HOUR_OF_FIRST_PUSHING || hour == HOUR_OF_SECOND_PUSHING) {
            getRestrictionInfo(context, hour);
        }
    }

    private void getRestrictionInfo(final Context context, final int hour) {
        //获取用户的城市
        String userCity = CityLocationHelper.getInstance(context).getCityCode();
        // Without a saved city code no request is sent.
        if (userCity != null) {
            //发送获取数据请求
            AppHomeNetWork.getInstance().getRestrictions(userCity, 2, null, new Callback<RestrictionResult>() {
                @Override
                public void success(RestrictionResult restrictionResult, Response response) {
                    getNotificationContent(context, hour, restrictionResult);
                    ResponseMsgUtils.d(context, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    ResponseMsgUtils.d(context, error);

                }
            });
        }
    }

    //處理返回的限行信息
    private void getNotificationContent(Context context, int hour, RestrictionResult restrictionResult) {
        List<Car> internalCars = UserCarHelper.getInstance(context).getUserCars();
        // A missing letter rule or restriction list ends the run without notifying.
        if (restrictionResult.letterRule == null || restrictionResult.restrictions == null) {
            return;
        } else {
            // The hour passed through from onReceive selects which day's entry is checked and
            // which wording is used.
            if (hour == HOUR_OF_FIRST_PUSHING) {
                //获取今天的限行尾号,联合用户车辆信息,看是否有车辆限行
                String today_restriction = getRestrictionTails(internalCars, restrictionResult.letterRule, restrictionResult.restrictions.get(0));
                if (today_restriction != null) {
                    String content = "今天您尾号为" + today_restriction + "的车限行";
                    sendNotification(context, content);
                }
            } else if (hour == HOUR_OF_SECOND_PUSHING) {
                String tomorrow_restriction = getRestrictionTails(internalCars, restrictionResult.letterRule, restrictionResult.restrictions.get(1));
                if (tomorrow_restriction != null) {
                    String content = "明天您尾号为" + tomorrow_restriction + "的车限行";
                    sendNotification(context, content);
                }
            }
        }
    }

    private void sendNotification(Context context, String content) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Intent notificationIntent = new Intent(context, MainActivity.class);

        // The action marks intents opened from this reminder; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder.
        notificationIntent.setAction(INTENT_ACTION_CLEAR_NOTIFICATION);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mCalendar = Calendar.getInstance();
        Notification notification = mBuilder
                .setContentTitle(context
                        .getString(R.string.alert_restriction_receiver_notification_title))
                .setContentText(content).setSmallIcon(R.drawable.logo_notification)
                .setContentIntent(contentIntent).build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void setAlarm(Context context) {
        mAutoApplication = (AutoApplication) context.getApplicationContext();
        mCalendar = Calendar.getInstance();
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentToSend = new Intent(context, getClass());
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this receiver with request
        // code 1100 before creating a new one.
        mSender = PendingIntent.getBroadcast(context, 1100, intentToSend,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The first trigger is 01:00 of the current day, keeping the current seconds and
        // milliseconds, and it repeats every 1000*60*60 = 3,600,000 ms.
        mCalendar.set(Calendar.HOUR_OF_DAY, 1);
        mCalendar.set(Calendar.MINUTE, 0);
        // 每小时触发一次
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(),
                1000 * 60 * 60, mSender);
    }

    public void clearAlarm() {
        // Cancels only when this same instance ran setAlarm, since the alarm manager and sender
        // are instance fields.
        if (mAlarmManager != null && mSender != null) {
            mAlarmManager.cancel(mSender);
        }
    }

    /**
     * For each car with a non-null plate, judgeLimit decides from its last and second-to-last
     * characters whether the given restriction applies, and matching last characters are joined
     * with "、"; for example plates ending in 3 and 7 that both match give "3、7". With no match it
     * returns null, which suppresses the notification.
     */
    private String getRestrictionTails(List<Car> internalCars, int letter, Restriction weekOfRestriction) {
        List<String> restrictions = new ArrayList<>();

        for (int i = 0; i < internalCars.size(); i++) {
            String lpn = internalCars.get(i).lpn;
            if (lpn != null) {
                String lastOne = "" + lpn.charAt(lpn.length() - 1);
                String lastTwo = "" + lpn.charAt(lpn.length() - 2);
                boolean isToday = LimitTool.judgeLimit(lastOne, lastTwo, letter, weekOfRestriction);
                if (isToday)
                    restrictions.add(lastOne);

            }
        }
        String today_lastNum = null;
        if (restrictions.size() > 0) {
            today_lastNum = "";
            for (int i = 0; i < restrictions.size(); i++) {
                if (i == 0) {
                    today_lastNum += restrictions.get(i);
                } else {
                    today_lastNum += "、" + restrictions.get(i);
                }
            }
        }
        return today_lastNum;
    }
}
