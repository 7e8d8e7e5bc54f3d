/*
 * Shows a pushed notification's web page in a WebView under a plain title bar. onCreate clears
 * autoApplication.sNewMessage, reads URL, CID and ID through getDataFromIntent, loads the URL and
 * keeps every later link inside the same WebView. Downloads are handed to another app through
 * ACTION_VIEW. The back key and the cancel button both go through quit, which walks back through
 * page history before closing. onResume and onPause report the screen to MobclickAgent.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.umeng.analytics.MobclickAgent;

public class PushMessageDetailActivity extends BaseActivity{
	
	private WebView mMessageView;
	
	private String mUrl;
	
	private ProgressBar mMessagepProgressBar;
	
	private String cid;
	
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_detail);
		
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.inboxTitleNavBarView);
		titleBar.setMessage("通知栏");
		titleBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quit();
			}
		});
		// INVISIBLE, not GONE, so the hidden button still keeps its space in the title bar.
		titleBar.setOkButtonVisibility(View.INVISIBLE);
		
		autoApplication.sNewMessage = 0;
		
		mUrl = (String) getDataFromIntent("URL");
		cid = (String) getDataFromIntent("CID");
		// The cast unboxes to int, so a null result throws NullPointerException and a non-Integer
		// one ClassCastException.
		id = (Integer) getDataFromIntent("ID");
		
		mMessagepProgressBar = (ProgressBar) this.findViewById(R.id.message_progressbar);
		mMessageView = (WebView) this.findViewById(R.id.message_detail);
		mMessageView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 背景设为透明
		mMessageView.setBackgroundColor(0);
		mMessageView.loadUrl(mUrl);
		mMessageView.setWebChromeClient(new WebChromeClient(){
			
			@Override  
            public void onProgressChanged(WebView view, int newProgress) {
                // Unlike the article screen, this bar is only shown or hidden and is never given
                // the progress value.
                if (newProgress == 100) {  
                	mMessagepProgressBar.setVisibility(View.INVISIBLE);
                } else {
                	mMessagepProgressBar.setVisibility(View.VISIBLE);
                }               
                super.onProgressChanged(view, newProgress);  
            }
		});
		mMessageView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link, whatever its scheme, is loaded into this same WebView, and returning
				// true skips the default handling.
				mMessageView.loadUrl(url);
				return true;
			}
		});
		mMessageView.setDownloadListener(new DownloadListener() {
			@Override			
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app can handle this link; the download is skipped.
				}
			}
		}); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below, so each period this screen is in front is
		// reported.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = true;
        // Back is always consumed and routed to quit; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	quit();
        	ret = true;
       	} else {
       		ret = super.onKeyDown(keyCode, event);
       	}
    	return ret;
        
    }

	/**
	 * 网页可后退时后退，否则关闭界面；主界面未启动时先打开启动界面
	 */
	private void quit() {

		// Back from a followed link returns to the previous page; the screen closes only when
		// there is no history left.
		if (mMessageView.canGoBack()) {
			mMessageView.goBack();
		} else {
			if (autoApplication.sMainActivityStart == 0) {
				Intent intent2 = new Intent();
				intent2.setClass(PushMessageDetailActivity.this, InitActivity.class);
				startActivity(intent2);
			}

			this.finish();
		}

	}

}
