/*
 * Shows one article split into sub-pages, moving between pages by pulling on two web views that
 * take turns inside a view flipper. Pulling up on the visible view flips to the other view and
 * advances a page index; pulling down flips back and decrements it. Each switch repoints the
 * current-view field and then posts a message, so the page loads on the main thread once the pull
 * callback returns. A title bar offers back and a share action built from the article fields, and
 * a banner opens another app or its download link, with analytics events logged along the way.
 */
package com.sohu.auto.helper.modules.news.articleDetails;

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
import com.sohu.auto.helper.base.view.pullview.PullToRefreshWebView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.UmengShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailsActivity extends BaseActivity {
	private Article mArticle;
	private Article mListArticle;
	private String titleString;
	private ViewGroup mWaitLayout;// 等待界面
	private ViewGroup mBannerLayout;// 广告布局
	/**
	 * Always the view the flipper is showing, or about to show; the handler loads the next page
	 * into whichever view this points to.
	 */
	private PullToRefreshWebView mWebView;// 当前显示的网页
	private PullToRefreshWebView mWebView1;// 第一个
	private PullToRefreshWebView mWebView2;// 第二个 用来切换
	private LinearLayout mWebViewLayout;
	private ViewFlipper mViewFlipper;// 切换
	/**
	 * Holds the current page index minus one, so -1 means the first page is shown and pulling down
	 * is refused.
	 */
	private int mTracker = -1;
	/**
	 * Milliseconds passed to every flip animation.
	 */
	private int duration = 500; // 动画时长

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_evaluation_article_details);
		// The launching intent must carry a "bundle" extra whose "Article" entry has at least one
		// sub-page, since init loads sub-page 0 straight away.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mArticle = (Article) bundle.getSerializable("Article");
		mListArticle = (Article) bundle.getSerializable("listArticle");
		titleString = bundle.getString("subTitle");
		MobclickAgent.onEvent(mContext, "P_Gonglue_Details", "button");
		// Bundle.getInt returns 0 when the key is absent, so a missing type logs the first event.
		int articleType = bundle.getInt("articleType");
		switch (articleType) {
		case 0:
			MobclickAgent.onEvent(mContext, "B_Gonglue_ZNView", "button");
			break;
		case 1:
			MobclickAgent.onEvent(mContext, "B_Gonglue_BYView", "button");
			break;
		case 2:
			MobclickAgent.onEvent(mContext, "B_Gonglue_BXView", "button");
			break;
		}

		init();
	}

	// 初始化
	@SuppressWarnings("deprecation")
	private void init() {
		mWaitLayout = (ViewGroup) findViewById(R.id.waitLayout);// 等待界面
		mWebViewLayout = (LinearLayout) findViewById(R.id.webViewLayout);// 网页
																			// 布局
		mBannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);// 广告布局

		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		// Child 0 is webView1, matching the mWebView = mWebView1 assignment below; the two must
		// agree or pages load into a hidden view.
		mViewFlipper.setDisplayedChild(0);// 默认显示第一个
		mWebView1 = (PullToRefreshWebView) findViewById(R.id.webView1);
		mWebView1
				.setPullLabel("上拉跳转到下一页", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mWebView1
				.setReleaseLabel("松手跳转到下一页", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mWebView1
				.setPullLabel("下拉跳转到上一页", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mWebView1
				.setReleaseLabel("松手跳转到上一页", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mWebView1.getRefreshableView().getSettings().setJavaScriptEnabled(true);
		// The first sub-page goes into webView1 at once; webView2 gets no URL until the first
		// flip.
		mWebView1.getRefreshableView().loadUrl(mArticle.subPages.get(0).url);
		mWebView1.setBackgroundColor(getResources().getColor(R.color.white));
		mWebView = mWebView1;
		mWebView2 = (PullToRefreshWebView) findViewById(R.id.webView2);
		mWebView2
				.setPullLabel("上拉跳转到下一页", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mWebView2
				.setReleaseLabel("松手跳转到下一页", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mWebView2
				.setPullLabel("下拉跳转到上一页", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mWebView2
				.setReleaseLabel("松手跳转到上一页", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mWebView2.getRefreshableView().getSettings().setJavaScriptEnabled(true);
		mWebView2.setBackgroundColor(getResources().getColor(R.color.white));

		setTitleNavBar();
		setListener();
	}

	/*---------------------------------------------------Set-TitleNavBar-------------------------------------------------*/

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(titleString);
		// The back button simply closes this screen.
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButton("分享", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// subTitle must be present, because equals is called on titleString; unmatched
				// titles share without logging an event.
				if(titleString.equals("用车指南")){
					MobclickAgent.onEvent(mContext, "B_Mine_ZhinanDetails_Forward", "button");
				}else if(titleString.equals("维修保养")){
					MobclickAgent.onEvent(mContext, "B_Mine_BaoyangDetails_Forward", "button");
				}else if(titleString.equals("保险理赔")){
					MobclickAgent.onEvent(mContext, "B_Mine_BaoxianDetails_Forward", "button");
				}
				// Builds the share payload as JSON text for UmengShare; if a put throws, the keys
				// added so far are still shared.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("titleWeiXin", mArticle.title);
					jsonObject.put("titleWeiXinCircle", mArticle.title);
					// With no brief the title doubles as the body, e.g. title "X" and empty brief
					// give content "X".
					if (StringUtils.isNotEmpty(mArticle.brief)) {
						jsonObject.put("content", mArticle.brief);
					} else {
						jsonObject.put("content", mArticle.title);
					}
					if (StringUtils.isNotEmpty(mArticle.headerImgUrl)) {
						jsonObject.put("imageUrl", mArticle.headerImgUrl);
					}
					// The link shared is the whole article's URL, not the sub-page being read.
					jsonObject.put("url", mArticle.url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both listener callbacks are empty, so the outcome of the share is not acted on
				// here.
				UmengShare.share(ArticleDetailsActivity.this,
						jsonObject.toString(),
						new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(
									SHARE_MEDIA platform,
									int eCode,
									SocializeEntity entity) {
							}
						});
			}
		});
	}

	// -----------------------------------------设置事件-------------------------------
	private void setListener() {
		mBannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(titleString.equals("用车指南")){
					MobclickAgent.onEvent(mContext, "B_Mine_ZhinanDetails_Ad", "button");
				}else if(titleString.equals("维修保养")){
					MobclickAgent.onEvent(mContext, "B_Mine_BaoyangDetails_Ad", "button");
				}else if(titleString.equals("保险理赔")){
					MobclickAgent.onEvent(mContext, "B_Mine_BaoxianDetails_Ad", "button");
				}
				PackageManager pm = mContext.getPackageManager();
				Intent intent = new Intent();
				// getLaunchIntentForPackage returns null when that package is not installed, which
				// selects the download branch.
				intent = pm.getLaunchIntentForPackage("com.sohu.auto.sohuauto");
				if (intent != null) {
					mContext.startActivity(intent);
				} else {
					// Opens the APK download address with ACTION_VIEW so the system picks a
					// handler such as a browser.
					Uri uri = Uri.parse(ProtocolDef.URL_DOWN_ADRESS + "SohuAuto_autoWZ.apk");
					intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}
			}
		});

		mWebView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
				// Pulling down on the first page only shows a toast and ends the pull gesture so
				// the view stops waiting.
				if (-1 == mTracker) {
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是第一页"));
					mWebView1.onRefreshComplete();
				} else {
					// Animations are set before setDisplayedChild because the flipper applies
					// whatever in/out animations it holds at the moment the child changes.
					mViewFlipper.setInAnimation(AnimTopBottom.setDownInputAnimation(
							duration, new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								// Ends the pull on the view being left and clears both animations,
								// so the next flip starts from a clean state; both the in and out
								// listeners do this, whichever ends first.
								@Override
								public void onAnimationEnd(Animation animation) {
									mWebView1.onRefreshComplete();
									mViewFlipper.setInAnimation(null);
									mViewFlipper.setOutAnimation(null);
								}
							}));
					mViewFlipper.setOutAnimation(AnimTopBottom.setDownOutputAnimation(
							duration, new Animation.AnimationListener() {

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
					// webView1's listener always flips to child 1, since webView1 is the one on
					// screen when it fires.
					mViewFlipper.setDisplayedChild(1);
					mIndex--;
					mTracker--;
					// mWebView must be repointed before the message is sent, because the handler
					// loads into mWebView.
					mWebView = mWebView2;
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
				// Example with 3 sub-pages: from index 0 or 1 a pull up advances; at index 2, 2 <
				// 2 fails and the last-page toast is shown instead.
				if (mIndex < mArticle.subPages.size() - 1) {

					mViewFlipper.setInAnimation(AnimTopBottom.setUpInputAnimation(
							duration, new Animation.AnimationListener() {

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
					mViewFlipper.setOutAnimation(AnimTopBottom.setUpOutputAnimation(
							duration, new Animation.AnimationListener() {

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
					mHandler.sendEmptyMessage(0);

				} else {
					// At the last page the pull is ended at once, since no animation will run to
					// end it.
					mWebView1.onRefreshComplete();
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是最后一页"));
				}
			}
		});
		// Mirrors webView1's listener with the roles swapped: flips go to child 0 and mWebView
		// becomes webView1.
		mWebView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
				if (-1 == mTracker) {
					mWebView2.onRefreshComplete();
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是第一页"));
				} else {
					mViewFlipper.setInAnimation(AnimTopBottom.setDownInputAnimation(
							duration, new Animation.AnimationListener() {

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
					mViewFlipper.setOutAnimation(AnimTopBottom.setDownOutputAnimation(
							duration, new Animation.AnimationListener() {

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
					// Trace: index 1 on webView2, pull down gives index 0, tracker -1, and
					// sub-page 0 reloads into webView1.
					mViewFlipper.setDisplayedChild(0);
					mIndex--;
					mTracker--;
					mWebView = mWebView1;
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
				if (mIndex < mArticle.subPages.size() - 1) {
					mViewFlipper.setInAnimation(AnimTopBottom.setUpInputAnimation(
							duration, new Animation.AnimationListener() {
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
					mViewFlipper.setOutAnimation(AnimTopBottom.setUpOutputAnimation(
							duration, new Animation.AnimationListener() {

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
				} else {
					mWebView2.onRefreshComplete();
					mHandler.sendMessage(mHandler.obtainMessage(1, "已经是最后一页"));
				}
			}
		});
		// Only webView1 gets this client; its first finished load, the initial sub-page, hides the
		// waiting view and reveals the page layout.
		mWebView1.getRefreshableView().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebViewLayout.setVisibility(View.VISIBLE);
				mWaitLayout.setVisibility(View.GONE);
			}
		});
	}

	// ------------------------------------------------------处理事件------------------------------------------
	private int mIndex = 0;
	/**
	 * Bound to the main looper, so loads and toasts run on the UI thread after the pull callback
	 * has returned.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 加载当前页
				// Recomputes the tracker from the index, e.g. index 2 gives 1, keeping the
				// first-page test in step with the page just loaded.
				mTracker = mIndex - 1;
				mWebView.getRefreshableView().loadUrl(mArticle.subPages.get(mIndex).url);
				break;
			case 1:// 提示信息
				String messageString = (String) msg.obj;
				 // msg.obj carries the toast text supplied by obtainMessage(1, text).
				 HandlerToastUI.getHandlerToastUI(mContext,messageString);
				break;
			}
			// Returning false lets the Handler's own handleMessage run too; a plain Handler's does
			// nothing.
			return false;
		}
	});

	/**
	 * Left empty without calling super, so results returned to this activity are dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
