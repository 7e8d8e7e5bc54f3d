/*
 * Shows three tabs of articles, each an ArticleListView page in a ViewPager, and the tab index (0
 * guide, 1 repair, 2 insurance) also picks the radio button, the news type sent to the server and
 * the subtitle passed to the detail screen. Every startup load, refresh, next-page load and item
 * click is posted to mHandler as a message. mHandler starts the network calls and applies their
 * results to the list view that each message carries. A list request with lastId "-1" asks for a
 * first page, and later requests pass the id of the last article received, which the response
 * listener stores on the list view. Only tab 0 loads at startup, and the others load the first
 * time they are selected while empty.
 */
package com.sohu.auto.helper.modules.news.strategyArticle;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.news.adapter.MyViewPagerAdapter;
import com.sohu.auto.helper.modules.news.articleDetails.ArticleDetailsActivity;
import com.sohu.auto.helper.modules.news.view.ArticleListView;
import com.sohu.auto.helper.protocol.news.GetArticleDetailRequest;
import com.sohu.auto.helper.protocol.news.GetArticleDetailResponse;
import com.sohu.auto.helper.protocol.news.GetArticleListRequest;
import com.sohu.auto.helper.protocol.news.GetArticleListResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the ViewPager's page-change listener, so swipes and tab taps both end in
 * onPageSelected.
 */
public class StrategyArticleListActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	/*** Header bar */
	private ImageView mSubTitleCursor;

	private ViewPager viewPager;

	/**
	 * Tab buttons, in the same order as mRadioButtons, mListViews and newsTypes.
	 */
	private RadioButton mGuide;
	private RadioButton mRepair;
	private RadioButton mInsurance;

	/*** Current selected */
	private int indexOfTextView = 0;

	/**
	 * Filled in InitSunTitleView, which must run before initViewPager reads index 0.
	 */
	private List<RadioButton> mRadioButtons = new ArrayList<RadioButton>();

	private ArticleListView guideListView;
	private ArticleListView repairListView;
	private ArticleListView insanranceListView;
	/**
	 * Hold the most recent first page and the most recent next page; each page also travels in its
	 * message's bundle and is written back here before it is shown.
	 */
	private ArrayList<Article> mArticles;

	private ArrayList<Article> mMoreArticles;

	/**
	 * Left margin that centres the cursor image inside one third of the screen width; set in
	 * initCursor.
	 */
	private int offset;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int extra;

	/**
	 * Page views in tab order; the handler picks one by the subTitle index of a load message.
	 */
	private List<ArticleListView> mListViews = new ArrayList<ArticleListView>();
	/**
	 * Indexed by tab position to choose the news type each list request asks for.
	 */
	private int[] newsTypes = {8,9,10};
	/**
	 * Put into each item-click bundle by tab; the handler does not read it when opening a detail.
	 */
	private final int[] articleType = {0,1,2};
	/**
	 * Central dispatcher: what 0 starts a list request, 6 and 7 show a first or next page, 4 ends
	 * the pull-to-refresh state, 5 shows the empty state, 8 shows an error, 3 and 9 show toasts,
	 * and 1 fetches an article's detail. It is created with the activity, so it runs these on the
	 * activity's thread, and the network callbacks post here instead of touching views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 加载文章列表
				boolean updatedByUser = msg.getData().getBoolean(
						"updatedByUser");
				String lastId = msg.getData().getString("lastId");
				int newsType = msg.getData().getInt("newsType");
				int subTitle = msg.getData().getInt("subTitle");
				// None of the load messages built in this class put progressFlag, so this is false
				// here.
				boolean progressFlag = msg.getData().getBoolean("progressFlag", false);
				// cityCode is always null from here; mListViews.get(subTitle) maps the tab index
				// back to its list view.
				getArticleList(null, lastId, progressFlag, updatedByUser,
						mListViews.get(subTitle), newsType);
				break;
			case 6:
				mArticles = (ArrayList<Article>) msg.getData().getSerializable("articles");
				haveResult((ArticleListView) msg.obj);
				break;
			case 7:
				mMoreArticles = (ArrayList<Article>) msg.getData().getSerializable("articles");
				updateList((ArticleListView) msg.obj);
				break;
			case 4:
				((ArticleListView) msg.obj).onRefreshComplete();
				break;
			case 5:
				noResult((ArticleListView) msg.obj);
				break;
			case 8:
				// The server's error text is shown both as a toast and inside the list view.
				HandlerToastUI.getHandlerToastUI(mContext,
						msg.getData().getString("errorString"));
				String errorString = msg.getData().getString("errorString");
				((ArticleListView) msg.obj).onError(errorString);
				break;
			case 3:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			case 9:
				HandlerToastUI.getHandlerToastUI(mContext, "刷新完成！");
				break;
			case 1:
				// 打开文章详情
				Article article = (Article) msg.getData().getSerializable(
						"article");
				String subTitle1 = msg.getData().getString("subTitle");
				// Only "article" and "subTitle" are read from the click bundle.
				getArticleDetail(article.articleId, article, subTitle1, null);
				break;
			}
			// Returning false also lets the Handler's own handleMessage run, which does nothing
			// for a plain Handler.
			return false;
		}
	});
	private TitleNavBarView mTitleNavBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置隐藏标题
		setContentView(R.layout.activity_strategy_article_list);
		// setContentView must come first so that init can find the views.
		init();
	};

	/**
	 * 初始化所有控件
	 */
	private void init() {
		mTitleNavBarView=(TitleNavBarView) findViewById(R.id.title);
		mSubTitleCursor = (ImageView) findViewById(R.id.cursor);
		
		// Order matters: InitSunTitleView fills mRadioButtons, which initViewPager indexes, and
		// initViewPager creates the list views that setListener and the first load use.
		setTitleNavPane();
		initCursor();
		InitSunTitleView();
		initViewPager();
		setListener();
		initArticleData();
		
		
	}

	/**
	 * The three listeners differ only in tab index, news type and subtitle; all of them post to
	 * mHandler instead of calling the network directly.
	 */
	private void setListener() {
		guideListView.setOperateListener(new ArticleListView.Operate() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新
				Message msg = mHandler
						.obtainMessage(0);
				Bundle data = new Bundle();
				data.putInt("subTitle", 0);
				data.putInt("newsType", newsTypes[0]);
				data.putBoolean("updatedByUser", true);
				// lastId "-1" makes the response replace the list rather than append to it.
				data.putString("lastId", "-1");
				msg.setData(data);
				mHandler.sendMessage(msg);
				// Message 4 is queued right after message 0, so the pull-to-refresh state ends as
				// soon as the request starts, before any response; the response listener sends 4
				// again when the response arrives.
				mHandler.sendMessage(mHandler.obtainMessage(
						4, guideListView));
			}

			@Override
			public void onMore(PullToRefreshBase<ListView> moreView) {
				// 加载更多
				Message msg = mHandler
						.obtainMessage(0);
				Bundle data = new Bundle();
				data.putInt("newsType", newsTypes[0]);
				data.putInt("subTitle", 0);
				data.putBoolean("updatedByUser", true);
				// The cursor for the next page is the id that the previous response stored on this
				// list view.
				data.putString("lastId", guideListView.getLastId());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position) {
				// 点击
				Article data = (Article) view.getTag();
				Message msg = mHandler
						.obtainMessage(1);
				Bundle bundle = new Bundle();
				// This label becomes the subtitle passed to the detail screen.
				bundle.putString("subTitle", "用车指南");
				bundle.putInt("articleType", articleType[0]);
				bundle.putSerializable("article", data);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		repairListView.setOperateListener(new ArticleListView.Operate() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新
				Message msg = mHandler
						.obtainMessage(0);
				Bundle data = new Bundle();
				data.putInt("subTitle", 1);
				data.putInt("newsType", newsTypes[1]);
				data.putBoolean("updatedByUser", true);
				data.putString("lastId", "-1");
				msg.setData(data);
				mHandler.sendMessage(msg);
				mHandler.sendMessage(mHandler.obtainMessage(
						4, repairListView));
			}

			@Override
			public void onMore(PullToRefreshBase<ListView> moreView) {
				// 加载更多
				Message msg = mHandler
						.obtainMessage(0);
				Bundle data = new Bundle();
				data.putInt("newsType", newsTypes[1]);
				data.putInt("subTitle", 1);
				data.putBoolean("updatedByUser", true);
				data.putString("lastId", repairListView.getLastId());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position) {
				// 点击
				Article data = (Article) view.getTag();
				Message msg = mHandler
						.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putString("subTitle", "维修保养");
				bundle.putInt("articleType", articleType[1]);
				bundle.putSerializable("article", data);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		// Same as the other two tabs, with index 2 and its own subtitle.
		insanranceListView.setOperateListener(new ArticleListView.Operate() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新
				Message msg = mHandler
						.obtainMessage(0);
				Bundle data = new Bundle();
				data.putInt("newsType", newsTypes[2]);
				data.putInt("subTitle", 2);
				data.putBoolean("updatedByUser", true);
				data.putString("lastId", "-1");
				msg.setData(data);
				mHandler.sendMessage(msg);
				mHandler.sendMessage(mHandler
						.obtainMessage(4,
								insanranceListView));
			}

			@Override
			public void onMore(PullToRefreshBase<ListView> moreView) {
				// 加载更多
				Message msg = mHandler
						.obtainMessage(0);
				Bundle data = new Bundle();
				data.putInt("newsType", newsTypes[2]);
				data.putInt("subTitle", 2);
				data.putBoolean("updatedByUser", true);
				data.putString("lastId", insanranceListView.getLastId());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position) {
				// 点击
				Article data = (Article) view.getTag();
				Message msg = mHandler
						.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putString("subTitle", "保险理赔");
				bundle.putInt("articleType", articleType[2]);
				bundle.putSerializable("article", data);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取文章列表数据
	 */
	private void initArticleData() {
		// Loads only tab 0 at startup, with updatedByUser false so no refresh toast appears; the
		// other tabs wait for onPageSelected.
		Message msg = mHandler
				.obtainMessage(0);
		Bundle data = new Bundle();
		data.putInt("newsType", newsTypes[0]);
		data.putInt("subTitle", 0);
		data.putBoolean("updatedByUser", false);
		data.putString("lastId", "-1");
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		guideListView = new ArticleListView(mContext);
		repairListView = new ArticleListView(mContext);
		insanranceListView = new ArticleListView(mContext);
		mListViews.add(guideListView);
		mListViews.add(repairListView);
		mListViews.add(insanranceListView);
		// The adapter receives the views in tab order, so page i is mListViews.get(i).
		viewPager.setAdapter(new MyViewPagerAdapter(mListViews));
		viewPager.setCurrentItem(0);

		// Page 0 starts selected, so its analytics event and white label are set here, as
		// onPageSelected does for the other pages.
		MobclickAgent.onEvent(mContext, "B_Gonglue_Zhinan", "button");

		mRadioButtons.get(0).setTextColor(
				getResources().getColor(android.R.color.white));

		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 设置标题栏
	 */
	private void setTitleNavPane() {
		mTitleNavBarView.setMessage("车主攻略");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StrategyArticleListActivity.this.finish();
			}
		});
		// Only the left button is used; it finishes the activity.
		mTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void initCursor() {
		// The cursor width is taken from this drawable's bitmap, which is decoded just to read its
		// width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_title_ok_normal).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		extra = screenW / 6;
		// With a 1080 px screen and a 120 px bitmap: (360 - 120) / 2 = 120, so the cursor sits
		// centred under the first third.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		// The matrix shifts the image inside its view; the slide animations add whole tab widths
		// on top of this shift.
		matrix.preTranslate(offset, 0);
		mSubTitleCursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void InitSunTitleView() {
		mGuide = (RadioButton) findViewById(R.id.guide);
		mRepair = (RadioButton) findViewById(R.id.repair);
		mInsurance = (RadioButton) findViewById(R.id.insurance);
		// Each button only switches the pager to its index; the cursor, colours and lazy load
		// follow from onPageSelected.
		mGuide.setOnClickListener(new MyOnClickListener(0));
		mRepair.setOnClickListener(new MyOnClickListener(1));
		mInsurance.setOnClickListener(new MyOnClickListener(2));
		mRadioButtons.add(mGuide);
		mRadioButtons.add(mRepair);
		mRadioButtons.add(mInsurance);
	}

	private class MyOnClickListener implements View.OnClickListener {
		int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 当分页视图被点击后指示图标移动
	 * 
	 * @param position
	 *            点击的视图在所有视图序列中的位置
	 */
	private void setCurrentDot(final int position) {
		// 指示图片动画效果
		int one = offset * 2 + bmpW;
		// one is one tab's width: with offset 120 and bmpW 120 it is 360, so moving from tab 0 to
		// tab 2 slides from 0 to 720 px. The start comes from indexOfTextView, the tab where the
		// cursor last stopped.
		Animation animation = new TranslateAnimation(indexOfTextView * one,
				position * one, 0, 0);
		indexOfTextView = position;
		animation.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator));
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(250);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Label colours change only when the slide ends: the selected tab turns white and
				// the others turn black.
				for (int i = 0; i < mRadioButtons.size(); i++) {
					if (i == position) {
						mRadioButtons.get(i)
								.setTextColor(
										getResources().getColor(
												android.R.color.white));
					} else {
						mRadioButtons.get(i).setTextColor(
								getResources()
										.getColor(android.R.color.black));
					}
				}
			}
		});
		mSubTitleCursor.startAnimation(animation);
		indexOfTextView = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Runs for radio-button taps as well as swipes, since both change the pager's page.
		setCurrentDot(arg0);
		switch (arg0) {
		case 0:
			MobclickAgent.onEvent(mContext, "B_Gonglue_Zhinan", "button");
			break;
		case 1:
			MobclickAgent.onEvent(mContext, "B_Gonglue_Baoyang", "button");
			break;
		case 2:
			MobclickAgent.onEvent(mContext, "B_Gonglue_Baoxian", "button");
			break;

		default:
			break;
		}
		// A tab's first page loads only while its list is empty, so returning to a loaded tab
		// keeps its rows.
		if ((mListViews.get(arg0)).isListNull()) {
			Message msg = mHandler
					.obtainMessage(0);
			Bundle data = new Bundle();
			data.putInt("newsType", newsTypes[arg0]);
			data.putInt("subTitle", arg0);
			data.putBoolean("updatedByUser", false);
			data.putString("lastId", "-1");
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Asks for 10 articles after lastId and reports back only through mHandler messages that carry
	 * articleListView, so the listeners never touch views themselves.
	 */
	public void getArticleList(String cityCode, final String lastId,
			boolean progressFlag, final boolean updatedByUser,
			final ArticleListView articleListView, final int newsType) {
		BaseHttpRequest getArticleListRequest = new GetArticleListRequest(
				cityCode, newsType, "10", lastId, null, updatedByUser);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable currentThread) {
				GetArticleListResponse getArticleListResponse = (GetArticleListResponse) response;
				// The lastId of this request, not the list view's current one, decides between
				// replacing and appending.
				if (lastId.equals("-1")) {
					// This field is shared by all three tabs, so the page travels with message 6,
					// which puts it back here when it is handled.
					mArticles = getArticleListResponse.articles;
					// The stored id of the last article is the cursor that the next onMore sends.
					articleListView.setLastId(mArticles.get(
							mArticles.size() - 1).articleId);
					Message fill = mHandler.obtainMessage(6, articleListView);
					Bundle page = new Bundle();
					page.putSerializable("articles", mArticles);
					fill.setData(page);
					mHandler.sendMessage(fill);
					// Only user refreshes get the toast; startup and tab-selection loads do not.
					if (updatedByUser) {
						mHandler.sendEmptyMessage(9);
					}
					mHandler.sendMessage(mHandler.obtainMessage(
							4,
							articleListView));
				} else {
					// Like mArticles, this is shared by all tabs, so the page travels with message 7.
					mMoreArticles = getArticleListResponse.articles;
					articleListView.setLastId(mMoreArticles.get(
							mMoreArticles.size() - 1).articleId);
					Message append = mHandler.obtainMessage(7, articleListView);
					Bundle page = new Bundle();
					page.putSerializable("articles", mMoreArticles);
					append.setData(page);
					mHandler.sendMessage(append);
					mHandler.sendMessage(mHandler.obtainMessage(
							4,
							articleListView));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest request, ControlRunnable currentThread) {
				// A null error returns without sending message 4.
				if (errorResponse == null)
					return;
				// 100005: 没有返回数据
				if (100005 == errorResponse
						.getErrorType()) {
					// Here the list view's stored cursor decides: still "-1" means nothing has
					// loaded yet, so the empty state is shown; otherwise the list keeps its rows
					// and a toast says there is no more.
					if (articleListView.getLastId().equals("-1")) {
						mHandler.sendMessage(mHandler.obtainMessage(
								5,
								articleListView));
						mHandler.sendMessage(mHandler.obtainMessage(
								3, "没有相关信息"));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(
								3, "没有更多信息"));
					}
				} else {
					Message msg = mHandler.obtainMessage(
							8, articleListView);
					Bundle bundle = new Bundle();
					bundle.putString("errorString", errorResponse
							.getErrorDesc());
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				// Every non-null error ends the pull-to-refresh state.
				mHandler.sendMessage(mHandler.obtainMessage(
						4, articleListView));
			}
		};
		
		// The two calls differ only in the extra null argument; loads from this class's handler
		// always take the second one.
		if(progressFlag) {
		ClientSession.getInstance().asynGetResponse(getArticleListRequest,
				responseListener, errorListener);
		}else{
			ClientSession.getInstance().asynGetResponse(getArticleListRequest,
					responseListener, errorListener, null);
		}
	}

	/**
	 * 文档详情补录请求
	 * 
	 * @param articleId
	 */
	private void getArticleDetail(String articleId,Article listArticle,String subTitle,Boolean focus) {
		// Fetches the full article, then opens ArticleDetailsActivity with the subtitle, the
		// fetched article under "Article" and the row's article under "listArticle". Only a
		// response opens the screen, since no error listener is passed.
		ClientSession.getInstance().asynGetResponse(
				new GetArticleDetailRequest(articleId),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request,
							ControlRunnable currentThread) {
						GetArticleDetailResponse getArticleDetailRes = (GetArticleDetailResponse) response;
						Article article = getArticleDetailRes.article;
						Bundle data = new Bundle();
						data.putString("subTitle", subTitle);
						data.putSerializable("Article", article);
						data.putSerializable("listArticle", listArticle);
						IntentUtils.IntentRightToLeft(StrategyArticleListActivity.this,
								ArticleDetailsActivity.class, null, data);
					}
				});
	}

	/**
	 * 加载各个subtitle的值
	 * 
	 * @param newsListView
	 *            需要加载的数据列表
	 */
	private void haveResult(ArticleListView newsListView) {
		// This shows the page that message 6 carried.
		newsListView.setListViewData(mArticles);
		newsListView.haveResult();
	}

	/**
	 * 当没有相关数据的时候
	 * 
	 * @param newsListView
	 */
	private void noResult(ArticleListView newsListView) {
		String tempString = "";
		// Reached through message 5, when the first page of a tab came back with error type
		// 100005.
		newsListView.noResult("暂无" + tempString + "信息");
	}

	/**
	 * Runs after the response listener has already moved the list view's lastId to the end of this
	 * page.
	 */
	private void updateList(ArticleListView newsListView) {
		// This appends the page that message 7 carried.
		newsListView.updateListView(mMoreArticles);
	}
}
