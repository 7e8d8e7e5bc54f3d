/*
 * Shows a coupon's advertising page in a WebView with back, forward, home, share and
 * open-in-another-browser controls. init reads the Coupon from the intent, builds rootUrl from its
 * url plus fixed query parameters and the device IMEI, configures the WebView and loads that URL.
 * setBackAndForwordStatus keeps the back and forward buttons in step with the WebView history
 * after each navigation. callBack sends a request whose outcome reaches mHandler, which runs on
 * the main thread and reloads rootUrl on success or shows a toast on error.
 */
package com.sohu.auto.helper.modules.advertisement;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialogAtHotView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.BrowserItem;
import com.sohu.auto.helper.entitys.Coupon;
import com.sohu.auto.helper.protocol.coupon.GetCouponCallBackRequest;
import com.sohu.auto.helper.utils.UmengShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActitivity extends BaseActivity
{

	private TitleNavBarView mTitleNavBarView;
	private WebView mWebView;
	private String rootUrl;
	private LinearLayout mBack, mForward, mHome, mMore, mShare;
	private Coupon mCoupon;

	/**
	 * Created while the activity is constructed, so it runs on the main thread; network callbacks
	 * post here so the WebView and Toast are touched only from that thread. what 0 comes from a
	 * successful callBack response, and what 1 from an error with a non-null ErrorResponse.
	 */
	Handler mHandler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				mWebView.loadUrl(rootUrl);
				break;
			case 1:
				Toast.makeText(mContext, "分享失败！请重新分享", Toast.LENGTH_LONG).show();
				break;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// init must run first: it assigns the views and WebView that setListener,
		// setBackAndForwordStatus and setTitleNaviPane dereference.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		init(savedInstanceState);
		setListener();
		setBackAndForwordStatus();
		setTitleNaviPane();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the WebView history in the bundle; init restores it when the activity is
		// recreated.
		mWebView.saveState(outState);
	}

	/**
	 * Runs in onCreate and again from onReceivedTitle, so the title bar follows the current page
	 * title.
	 */
	private void setTitleNaviPane()
	{
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});
		mTitleNavBarView.setMessage(mWebView.getTitle());
		mTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the hidden buttons keep their layout space and the row
	 * does not shift.
	 */
	private void setBackAndForwordStatus()
	{
		if (mWebView.canGoBack())
		{
			mBack.setVisibility(View.VISIBLE);
		} else
		{
			mBack.setVisibility(View.INVISIBLE);
		}
		if (mWebView.canGoForward())
		{
			mForward.setVisibility(View.VISIBLE);
		} else
		{
			mForward.setVisibility(View.INVISIBLE);
		}
	}

	private void setListener()
	{

		// 分享
		mShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Share payload built from coupon fields; a JSONException is only printed, so
				// sharing still goes ahead with the keys already put.
				JSONObject jsonObject = new JSONObject();
				try
				{

					jsonObject.put("title", mCoupon.title);
					jsonObject.put("content", mCoupon.wx);
					jsonObject.put("imageUrl", mCoupon.image);
					jsonObject.put("url", mCoupon.url);

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				UmengShare.share(AdActitivity.this, jsonObject.toString(), new SocializeListeners.SnsPostListener()
				{

					@Override
					public void onStart()
					{
					}

					@Override
					public void onComplete(SHARE_MEDIA shareMedia, int code, SocializeEntity entity)
					{
					}
				});
			}
		});
		// 更多
		mMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each activity that can view an http URL becomes one labelled item in a
				// horizontal row inside the dialog.
				List<ResolveInfo> list = findTheBrowserActivitys();
				final PackageManager pManager = AdActitivity.this.getPackageManager();
				ArrayList<BrowserItem> browserItems = new ArrayList<BrowserItem>();
				for (ResolveInfo resolveInfo : list)
				{
					BrowserItem browserItem = new BrowserItem();
					browserItem.drawable = pManager.getApplicationIcon(resolveInfo.activityInfo.applicationInfo);
					browserItem.nameString = (String) pManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo);
					browserItem.packageString = resolveInfo.activityInfo.packageName;
					browserItem.activityString = resolveInfo.activityInfo.name;

					browserItems.add(browserItem);
				}
				LinearLayout linearLayout = new LinearLayout(mContext);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				for (final BrowserItem browserItem : browserItems)
				{
					BrowserListItemView browserListItemView = new BrowserListItemView(mContext);
					browserListItemView.setBrowserListItemView("用" + browserItem.nameString + "打开", browserItem.drawable, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Reads the WebView URL at tap time, so the current page opens in the
							// chosen browser, not rootUrl; setComponent targets that exact
							// activity.
							Uri url = Uri.parse(mWebView.getUrl());
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setData(url);
							it.setComponent(new ComponentName(browserItem.packageString, browserItem.activityString));
							startActivity(it);
						}
					});
					linearLayout.addView(browserListItemView);
				}
				CustomAlertDialogAtHotView dialogAtHotView = CustomAlertDialogAtHotView.getUpCustomAlertDialog(mContext);
				dialogAtHotView.setScrollView(linearLayout);
				dialogAtHotView.show();
			}
		});
		// 首页
		mHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Buttons are refreshed here and again when doUpdateVisitedHistory fires after the
				// load changes history.
				mWebView.loadUrl(rootUrl);
				setBackAndForwordStatus();
			}
		});
		// 回退
		mBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mWebView.goBack();
				setBackAndForwordStatus();
			}
		});
		// 前进
		mForward.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mWebView.goForward();
				setBackAndForwordStatus();
			}
		});
		// 设置前进后退按钮，点击Activity是显示状态
		mWebView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setBackAndForwordStatus();
			}
		});
	}

	public void callBack()
	{

		// The request carries the IMEI; success posts 0 to mHandler and an error posts 1 only when
		// errorResponse is non-null, so a null error has no visible effect.
		ClientSession.getInstance().asynGetResponse(new GetCouponCallBackRequest(ClientSession.getInstance().IMEI), new IResponseListener()
		{

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread)
			{
				mHandler.sendEmptyMessage(0);

			}
		}, new IErrorListener()
		{

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread)
			{

				if (errorResponse != null)
				{
					mHandler.sendEmptyMessage(1);
				}
			}
		}, null);
	}

	// 查询可打开网页的浏览器
	private List<ResolveInfo> findTheBrowserActivitys()
	{
		// The URL serves only as a probe: any activity answering ACTION_VIEW for an http URI is
		// treated as a browser.
		Uri uri = Uri.parse("http://www.baidu.com");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		return getPackageManager().queryIntentActivities(it, 0);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Bundle savedInstanceState)
	{
		Intent i=getIntent();
		i.getBundleExtra("bundle");
		// The intent must carry a Coupon under "coupon"; rootUrl dereferences it, so a missing
		// extra fails here.
		mCoupon = (Coupon) i.getSerializableExtra("coupon");
		// 广告增加deviceID的参数，现接口传的IMEI
		rootUrl = mCoupon.url + "?sys=android&appid=driverhelper&deviceID=" + ClientSession.getInstance().IMEI;

		mBack = (LinearLayout) findViewById(R.id.backLayout);
		mForward = (LinearLayout) findViewById(R.id.forwardLayout);
		mHome = (LinearLayout) findViewById(R.id.homeLayout);
		mMore = (LinearLayout) findViewById(R.id.moreLayout);
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.title);
		mShare = (LinearLayout) findViewById(R.id.shareLayout);
		mWebView = (WebView) findViewById(R.id.webView);
		// 设置WebView可用
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true); // 设置缩放到适合屏幕大小
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Pages are always fetched from the network, never from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(false);

		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{

				setBackAndForwordStatus();
				// Returns the default result, so the WebView itself still loads the clicked URL
				// after the buttons are refreshed.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
			{
				super.doUpdateVisitedHistory(view, url, isReload);
				// History changes after each navigation, which makes this the point where
				// canGoBack and canGoForward become current.
				setBackAndForwordStatus();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result)
			{
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				setTitleNaviPane();

			}
		});

		mWebView.loadUrl(rootUrl);
		// The saved history is restored after the first load, and only when the activity is being
		// recreated.
		if (savedInstanceState != null)
		{
			mWebView.restoreState(savedInstanceState);
		}

	}
}
