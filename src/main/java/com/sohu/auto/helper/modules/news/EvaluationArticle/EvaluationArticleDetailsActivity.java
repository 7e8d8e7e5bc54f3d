/*
 * Shows a multi-page evaluation article one sub page at a time, using two PullToRefreshWebView
 * instances held in a ViewFlipper. Pulling up or down on the visible web view animates a flip to
 * the other view and moves mIndex one page forward or back. It then points mWebView at the newly
 * shown view and posts message 0 to mHandler, which loads subPages[mIndex] into it. mTracker is
 * kept at mIndex - 1, so -1 marks the first page, and a pull past either end only shows a toast.
 * The title bar offers back and share, and the banner launches another app or opens a link to
 * download it.
 */
package com.sohu.auto.helper.modules.news.EvaluationArticle;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.anim.AnimTopBottom;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.Mode;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshWebView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.UmengShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationArticleDetailsActivity extends BaseActivity
{
	private RelativeLayout mBannerLayout;

	private ViewGroup mWaitLayout;
	private ViewFlipper mViewFlipper;
	private LinearLayout mWebViewLayout;
	
	/**
	 * Target of the next handler load. After init it points at one of the two views below and is
	 * switched on every flip.
	 */
	private PullToRefreshWebView mWebView;
	private PullToRefreshWebView mWebView1;
	private PullToRefreshWebView mWebView2;
	
	/**
	 * Starts at -1, pairing with mIndex 0; the pull-down handlers treat -1 as being on the first
	 * sub page.
	 */
	private int mTracker =  -1;
	/**
	 * Duration handed to AnimTopBottom for every in and out animation of a flip.
	 */
	private int duration = 500;
	private int mIndex = 0;

	private Article mArticle;
	private Article mListArticle;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_evaluation_article_details);
		// The caller must put a Bundle holding the Article under the "bundle" extra; without it,
		// the getSerializable calls fail on a null bundle.
		Bundle bundle = getIntent().getBundleExtra("bundle");

		mArticle = (Article) bundle.getSerializable("Article");
		mListArticle = (Article) bundle.getSerializable("listArticle");
		
		// Records an analytics event with MobclickAgent each time the activity is created.
		MobclickAgent.onEvent(mContext, "P_Mine_PingceDetails", "button");
		
		init();
	}

	private void init()
	{
		mWaitLayout = (ViewGroup) findViewById(R.id.waitLayout);
		
		mWebViewLayout = (LinearLayout) findViewById(R.id.webViewLayout);

		mBannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);

		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		
		// The flip logic treats child 0 as webView1 and child 1 as webView2.
		mViewFlipper.setDisplayedChild(0);
		
		mWebView1 = (PullToRefreshWebView) findViewById(R.id.webView1);
		mWebView1.setPullLabel("上拉跳转到下一页", Mode.PULL_UP_TO_REFRESH);
		mWebView1.setReleaseLabel("松手跳转到下一页", Mode.PULL_UP_TO_REFRESH);
		mWebView1.setPullLabel("下拉跳转到上一页", Mode.PULL_DOWN_TO_REFRESH);
		mWebView1.setReleaseLabel("松手跳转到上一页", Mode.PULL_DOWN_TO_REFRESH);
		mWebView1.getRefreshableView().getSettings().setJavaScriptEnabled(true);
		
		// Page 0 is loaded directly rather than through mHandler, so subPages must hold at least
		// one entry here.
		mWebView1.getRefreshableView().loadUrl(mArticle.subPages.get(0).url);
		
		mWebView1.setBackgroundColor(getResources().getColor(R.color.white));
		
		mWebView = mWebView1;
		
		// webView2 gets the same labels and JavaScript setting, but no page until a flip makes it
		// the handler's target.
		mWebView2 = (PullToRefreshWebView) findViewById(R.id.webView2);
		mWebView2.setPullLabel("上拉跳转到下一页", Mode.PULL_UP_TO_REFRESH);
		mWebView2.setReleaseLabel("松手跳转到下一页", Mode.PULL_UP_TO_REFRESH);
		mWebView2.setPullLabel("下拉跳转到上一页", Mode.PULL_DOWN_TO_REFRESH);
		mWebView2.setReleaseLabel("松手跳转到上一页", Mode.PULL_DOWN_TO_REFRESH);
		mWebView2.getRefreshableView().getSettings().setJavaScriptEnabled(true);

		mWebView1.setBackgroundColor(getResources().getColor(R.color.white));
		
		setTitleNavBar();
		setListener();
	}

	private void setTitleNavBar()
	{
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("新车评测");

		titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		titleNavBarView.setOkButton("分享", -1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "B_Mine_PingceDetails_Forward", "button");
				
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("title", mArticle.title);
					// The article title is used both as the share title and as its content text.
					jsonObject.put("content", mArticle.title);
					jsonObject.put("imageUrl", mArticle.headerImgUrl);
					jsonObject.put("url", mArticle.url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The JSON is handed to UmengShare as a string, and the result listener does
				// nothing on start or completion.
				UmengShare.share(EvaluationArticleDetailsActivity.this, jsonObject.toString(), new SocializeListeners.SnsPostListener() {
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onComplete(SHARE_MEDIA shareMedia, int status, SocializeEntity entity) {
						
					}
				});
			}
		});
	}

	private void setListener()
	{
		mBannerLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(mContext, "B_Mine_PingceDetails_Ad", "button");
				
				PackageManager pm = mContext.getPackageManager();
				Intent i = new Intent();
				// getLaunchIntentForPackage returns null when that package is not installed, which
				// selects the branch that opens the APK download address in a viewer.
				i = pm.getLaunchIntentForPackage("com.sohu.auto.sohuauto");
				if (i != null)
				{
					mContext.startActivity(i);
				} else
				{
					Uri uri = Uri.parse(ProtocolDef.URL_DOWN_ADRESS + "SohuAuto_autoWZ.apk");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}
			}
		});
		
		mWebView1.setOnRefreshListener(new OnRefreshListener2<WebView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView)
			{
				// On the first sub page there is no previous one, so the pull is ended at once and
				// a toast is posted instead of flipping.
				if ( -1 == mTracker)
				{
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是第一页"));
					mWebView1.onRefreshComplete();
					return;
				}
				// Both animations end webView1's refresh and clear the flipper's animations, so
				// any later setDisplayedChild made without new animations switches instantly.
				mViewFlipper.setInAnimation(AnimTopBottom.setDownInputAnimation(duration, new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						mWebView1.onRefreshComplete();
						mViewFlipper.setInAnimation(null);
						mViewFlipper.setOutAnimation(null);
					}
				}));
				
				mViewFlipper.setOutAnimation(AnimTopBottom.setDownOutputAnimation(duration, new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						mWebView1.onRefreshComplete();
						mViewFlipper.setInAnimation(null);
						mViewFlipper.setOutAnimation(null);
					}
				}));
				// Flips to webView2, steps back one page and lets message 0 load that page into
				// it. For example, on page 2 (mIndex 2, mTracker 1) this gives mIndex 1 and
				// mTracker 0, and subPages[1] is loaded.
				mViewFlipper.setDisplayedChild(1);
				
				mIndex--;
				mTracker--;
				mWebView = mWebView2;
				mHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView)
			{
				// A next page exists while mIndex is below the last index. With 3 sub pages, pulls
				// up succeed from mIndex 0 and 1 and stop at 2 with a toast.
				if(mIndex < mArticle.subPages.size()-1)
				{
					mViewFlipper.setInAnimation(AnimTopBottom.setUpInputAnimation(duration, new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							mWebView1.onRefreshComplete();
							mViewFlipper.setInAnimation(null);
							mViewFlipper.setOutAnimation(null);
						}
					}));
					
					mViewFlipper.setOutAnimation(AnimTopBottom.setUpOutputAnimation(duration, new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							mWebView1.onRefreshComplete();
							mViewFlipper.setInAnimation(null);
							mViewFlipper.setOutAnimation(null);
						}
					}));
					
					mViewFlipper.setDisplayedChild(1);
					
					mIndex++;
					mTracker++;
					mWebView = mWebView2;
					// The load happens when the handler processes message 0, using the mWebView
					// and mIndex set just above.
					mHandler.sendEmptyMessage(0);
				}else
				{
					mWebView1.onRefreshComplete();
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是最后一页"));
				}
			}
		});
		
		// Mirrors webView1's listener with the flipper children swapped: every pull handled here
		// flips to child 0 and makes webView1 the target.
		mWebView2.setOnRefreshListener(new OnRefreshListener2<WebView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView)
			{
				if( -1 == mTracker)
				{
					mWebView2.onRefreshComplete();
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是第一页"));
					return;
				}
				mViewFlipper.setInAnimation(AnimTopBottom.setDownInputAnimation(duration, new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						mWebView2.onRefreshComplete();
						mViewFlipper.setInAnimation(null);
						mViewFlipper.setOutAnimation(null);
					}
				}));
				
				mViewFlipper.setOutAnimation(AnimTopBottom.setDownOutputAnimation(duration, new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						mWebView2.onRefreshComplete();
						mViewFlipper.setInAnimation(null);
						mViewFlipper.setOutAnimation(null);
					}
				}));
				mViewFlipper.setDisplayedChild(0);
				
				mIndex--;
				mTracker--;
				mWebView = mWebView1;
				mHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView)
			{
				if(mIndex < mArticle.subPages.size()-1)
				{
					mViewFlipper.setInAnimation(AnimTopBottom.setUpInputAnimation(duration, new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							mWebView2.onRefreshComplete();
							mViewFlipper.setInAnimation(null);
							mViewFlipper.setOutAnimation(null);
						}
					}));
					
					mViewFlipper.setOutAnimation(AnimTopBottom.setUpOutputAnimation(duration, new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							mWebView2.onRefreshComplete();
							mViewFlipper.setInAnimation(null);
							mViewFlipper.setOutAnimation(null);
						}
					}));
					mViewFlipper.setDisplayedChild(0);
					
					mIndex++;
					mTracker++;
					mWebView = mWebView1;
					mHandler.sendEmptyMessage(0);
				}else
				{
					mWebView2.onRefreshComplete();
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是最后一页"));
				}
			}
		});
		
		// The waiting layout is swapped for the web view layout when webView1 finishes a page
		// load, which first happens for sub page 0.
		mWebView1.getRefreshableView().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebViewLayout.setVisibility(View.VISIBLE);
				mWaitLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// what 0: load the current sub page into the active web view; what 1: show a toast
	Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
					// Re-deriving mTracker from mIndex keeps the first-page test in the pull
					// handlers in step with the page index.
					mTracker = mIndex-1;
					// Loads into whichever web view the pull handler just made current, so the
					// page appears in the view being flipped in.
					mWebView.getRefreshableView().loadUrl(mArticle.subPages.get(mIndex).url);
					break;
				case 1:
					String messageString = (String)msg.obj;
					HandlerToastUI.getHandlerToastUI(mContext, messageString);
					break;
			}
			// Returning false lets the Handler's own handleMessage run as well, and it is not
			// overridden here.
			return false;
		}
	});
	
	
}
