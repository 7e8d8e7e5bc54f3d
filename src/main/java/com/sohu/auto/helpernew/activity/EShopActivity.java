/*
 * Shows the credit-shop web page from CreditActivity and links it to the app's login and sharing.
 * When the page asks for login, the current page URL is saved and the login screen opens. onCreate
 * registers on the default EventBus and onDestroy unregisters. In between, a SessionChangeEvent
 * makes onEvent send duiBaLogin with the session's auth token and that saved URL, then load the
 * returned "url" into mWebView. Share requests from the page become a JSON payload handed to
 * UmengShare.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helper.utils.UmengShare;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import de.greenrobot.event.EventBus;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EShopActivity extends CreditActivity{
	private ShareDialog mShareDialog;
	/**
	 * Set only in onLoginClick and read in onEvent. It stays null until the page has asked for
	 * login, and onEvent passes it on as it is.
	 */
	private String mCurrentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShareDialog = new ShareDialog(this);
		// Must stay paired with the unregister call in onDestroy, or the bus keeps delivering
		// events to a destroyed activity.
		EventBus.getDefault().register(this);
		creditsListener = new CreditsListener() {
			
			@Override
			public void onLoginClick(WebView webView, String currentUrl) {
				mCurrentUrl = currentUrl;
				Intent intent = new Intent(EShopActivity.this,NLoginActivity.class);
				IS_WAKEUP_LOGIN = true;
				startActivity(intent);
			}
			
			@Override
			public void onLocalRefresh(WebView webView, String currentUrl) {
			}
			
			@Override
			public void onCopyCode(WebView webView, String currentUrl) {
			}
			
			@Override
			public void onShareClick(WebView webView, String  url, String shareThumbnail,
					String shareTitle, String shareSubtitle) {
				JSONObject jsonObject = new JSONObject();
				// The content field always gets this fixed text, whatever the page sends.
				String description = "车主必备神器丨全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！";
				jsonObject.put("title",shareTitle);
				jsonObject.put("content",description);
				jsonObject.put("imageUrl",shareThumbnail);
				jsonObject.put("url",url);
				DebugLog.d("====shareSubtitle", jsonObject);
				// The payload goes to UmengShare as a serialized string. Both listener callbacks
				// are empty, so the share result is not reported back to the page.
				UmengShare.share(EShopActivity.this, jsonObject.toJSONString(), new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA shareMedia, int status,
							SocializeEntity entity) {
					}
				});
			}
		};
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEvent(SessionChangeEvent event) {
		// The request runs on the io scheduler and its result is observed on the main thread,
		// because onNext touches mWebView and onError shows a Toast, and both need the UI thread.
		AccountNetwork.getAccountSecureServiceInstance(Session
				.getInstance(this)).duiBaLogin(Session
				.getInstance(this).getHelperToken().authToken, mCurrentUrl).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, String>>() {

					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(EShopActivity.this, "登录商城失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(Map<String, String> result) {
						String url = result.get("url");
						mWebView.loadUrl(url);
					}
				});
	}
}
