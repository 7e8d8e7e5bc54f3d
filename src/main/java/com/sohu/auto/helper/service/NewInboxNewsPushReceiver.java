/*
 * Polls for new inbox news on a repeating alarm and posts a notification for the newest article.
 * setAlarm and cancelAlarm build the same broadcast PendingIntent, so the alarm they set and
 * cancel is the same one. Each broadcast grabs a partial wake lock, caches the context, services
 * and city code in fields, and one second later the timer task runs. If the app holds cars, the
 * task queries the inbox right away; otherwise it restores the login settings and loads the cached
 * car list, whose callback then runs the same query. The task then cancels the timer and releases
 * the wake lock. The newest article returned replaces everything in the inbox store, and its id is
 * sent with the next request.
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
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.individualcenter.NewsDetailActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.carbarn.GetCacheListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.news.InboxNewsRequest;
import com.sohu.auto.helper.protocol.news.InboxNewsResponse;
import com.sohu.auto.helper.utils.SettingsUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewInboxNewsPushReceiver extends BroadcastReceiver{
	
	/**
	 * The single request code behind getPendingIntent, which lets cancelAlarm match the alarm that
	 * setAlarm registered.
	 */
	private static final int INBOX_NEWS_PUSH_CODE = 1024;

	private Context mContext;
	private NotificationManager mNotificationManager;
	private String cityCode;
	private AutoApplication mAutoApplication;
	private Timer timer;
	/**
	 * Refreshed from the application on every onReceive; while it is false the task fetches
	 * nothing but still cleans up.
	 */
	private boolean isNetworkAvailable = true;
	private PowerManager.WakeLock mWakeLock;

	TimerTask task = new TimerTask() {
        @Override
        public void run() {// 延时一秒执行一次
              if(isNetworkAvailable){
                      if (mAutoApplication.sCarArrayList != null && mAutoApplication.sCarArrayList.size() != 0) {
                    	  checkNewInboxNews();
                      }else{
                    	  onLogin();
                      }
              } 
              if (timer != null) {
              	  timer.cancel();
                  timer = null;
              }  
              if (mWakeLock != null && mWakeLock.isHeld()) {
                  mWakeLock.release();
              }
        }
  };
    
	@Override
	public void onReceive(Context context, Intent intent){
	    mContext = context;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running through the one-second delay until the timer
        // task releases it.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        mWakeLock.acquire();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mAutoApplication = (AutoApplication)mContext.getApplicationContext();
        isNetworkAvailable = mAutoApplication.isNetworkAvailable();
        // Read before the task runs, so a settings object replaced later by onLogin does not
        // change the city code sent with this poll.
        cityCode = mAutoApplication.sSettingsUtil.getString("adminCode");
        timer = new Timer();
        // Runs the task once after 1000 ms, not repeatedly.
        timer.schedule(task, 1000);
	}

	public void setAlarm(Context context) {
		Log.e("NewInboxNewsPushReceiver", "startAlarm");
		mContext = context;
		PendingIntent pi = getPendingIntent(context);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first trigger time is now, so the first broadcast fires at once and then repeats
		// every ProtocolDef.TIME_GETMESSAGE milliseconds, waking the device.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),ProtocolDef.TIME_GETMESSAGE, pi);
	}

	public void cancelAlarm(Context context) {
		mContext = context;
		PendingIntent pi = getPendingIntent(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pi);
		// Also releases this instance's wake lock and stops its pending timer if either is still
		// active.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		if (timer != null) {
       	    timer.cancel();
            timer = null;
        }
	}

	protected PendingIntent getPendingIntent(Context context) {
		Intent intent = new Intent(context, NewInboxNewsPushReceiver.class);
		// FLAG_UPDATE_CURRENT with a fixed code and explicit component returns the same
		// PendingIntent on each call.
		return PendingIntent.getBroadcast(context,INBOX_NEWS_PUSH_CODE, intent,PendingIntent.FLAG_UPDATE_CURRENT);
	}

	protected void checkNewInboxNews() {
		List<Article> list;
		// "0" is sent when the store holds no article.
		String nid = "0";
		list = mAutoApplication.mNewInBoxNewsDB.getList();
		if (list != null && list.size() > 0) {
			// The store holds at most one article after a response, because all old entries are
			// removed before the newest is put in.
			Article article = list.get(0);
			nid = article.articleId;
		}
		ClientSession.getInstance().asynGetResponse(new InboxNewsRequest(
				ClientSession.getInstance().IMEI, cityCode,mAutoApplication.sCarArrayList, nid, 1, 1),new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response,BaseHttpRequest request,ControlRunnable currentThread) {
						InboxNewsResponse inboxNewsResponse = (InboxNewsResponse) response;
						List<Article> articles = inboxNewsResponse.articles;
						if (articles != null && articles.size() > 0) {
							// Only the first returned article is stored and notified.
							Article article = articles.get(0);
							List<Article> oldArticles = mAutoApplication.mNewInBoxNewsDB.getList();
							if (oldArticles != null && oldArticles.size() > 0) {
								for (Article a : oldArticles)
									mAutoApplication.mNewInBoxNewsDB.remove(a);
							}
							mAutoApplication.mNewInBoxNewsDB.putArticle(article);
							pushMessage(article);
						}
					}
				}, null,null);
	}

	protected void onLogin() {
		// Auto-login needs the setting on plus a saved, non-empty userid and password; otherwise
		// the session is anonymous and the settings are keyed by IMEI.
		if (mAutoApplication.sSettingsUtil.getAutologin()  &&
					!ConfigManager.getInstance(mContext).loadString("userid").equals("")  &&
					!ConfigManager.getInstance(mContext).loadString("password") .equals("")  ) {
			String userid = ConfigManager.getInstance(mContext).loadString("userid");
			String password = ConfigManager.getInstance(mContext).loadString("password");
			// 设置用户名和密码
			ClientSession.getInstance().setUserName(userid);
			ClientSession.getInstance().setPassword(password);
			// 设置登陆用户的设置
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext,userid);
		} else {
			// 设置用户名和密码
			ClientSession.getInstance().setUserName(null);
			ClientSession.getInstance().setPassword(null);
			// 设置未登陆状态的设置
			mAutoApplication.sSettingsUtil = new SettingsUtil(mContext,ClientSession.getInstance().IMEI);
		}

		loginResult();
	}

	private void loginResult() {
		// Copies the admin code and name from the newly chosen settings into application state, or
		// sets both to empty strings when no code is saved.
		if (!mAutoApplication.sSettingsUtil.getString("adminCode").equals("")) {
			mAutoApplication.sAdminCode = mAutoApplication.sSettingsUtil.getString("adminCode");
			mAutoApplication.sAdminName = mAutoApplication.sSettingsUtil.getString("adminName");
		} else {
			mAutoApplication.sAdminCode = "";
			mAutoApplication.sAdminName = "";
		}
		// When called from the timer task the car list is always empty, so this path always loads
		// the cached list.
		if (mAutoApplication.sCarArrayList == null || mAutoApplication.sCarArrayList.size() == 0) {
			getCacheCarList();
		}
	}

	private void getCacheCarList() {
		ClientSession.getInstance().asynGetResponse(new GetCacheListCarRequest(), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,BaseHttpRequest request, ControlRunnable currentThread) {
				ListCarResponse CarListResponse = (ListCarResponse) response;
				List<Car> CarList = CarListResponse.carList;
				// Cleared, then refilled in reverse: a cached [A, B, C] adds C at 0, B at 1 and A
				// at 2, giving [C, B, A].
				mAutoApplication.sCarArrayList.clear();
				// 倒序放入车辆列表
				for (int i = CarList.size() - 1, j = 0; i >= 0; i--, j++)
					mAutoApplication.sCarArrayList.add(j, CarList.get(i));
				// The inbox query runs even if the cached list was empty.
				checkNewInboxNews();
			}
		}, new IErrorListener() {
			// Errors are ignored, so a failed car load ends this poll without an inbox query.
			@Override
			public void onError(ErrorResponse errorResponse,BaseHttpRequest request, ControlRunnable currentThread) {
			}
		}, null);
	}

	private void pushMessage(Article article) {
		// The article title also serves as the ticker text.
		Notification notification = new Notification(R.drawable.icon,article.title, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Bundle bundle = new Bundle();
		bundle.putString("title", "推送消息");
		bundle.putSerializable("article", article);
		Intent intent = new Intent(mContext, NewsDetailActivity.class);
		intent.putExtra("bundle", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT replaces the article extra in any earlier
		// pending intent.
		PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, "您有新消息", article.title,pt);
		// A fixed ID taken from a string resource, so each new article replaces the previous
		// notification.
		mNotificationManager.notify(R.string.notify_id, notification);
	}
}
