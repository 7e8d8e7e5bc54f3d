/*
 * Shows a pull-to-refresh list of evaluation articles, pages through the server list, and opens a
 * tapped article's detail screen. All work goes through mHandler by message code. Code 0 loads the
 * first page, 1 loads the page after mLastId, and 8 fetches a tapped article's detail. The network
 * listeners answer with 6 (show first page), 7 (append), 5 (empty), 3 (toast) and 4 (end the
 * refresh). The waiting, empty and list layouts are switched so that one of them is visible at a
 * time, and mLastId carries the paging cursor from each response to the next pull-up.
 */
package com.sohu.auto.helper.modules.news.EvaluationArticle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.news.adapter.NewsListAdapter;
import com.sohu.auto.helper.protocol.news.GetArticleDetailRequest;
import com.sohu.auto.helper.protocol.news.GetArticleDetailResponse;
import com.sohu.auto.helper.protocol.news.GetArticleListRequest;
import com.sohu.auto.helper.protocol.news.GetArticleListResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EvaluationArticleListActivity extends BaseActivity {
	private TitleNavBarView mTitleNavBarView;
	private ViewGroup mWaitLayout; // 等待页面
	private ViewGroup mEmptyLayout; // 空数据页面
	private PullToRefreshListView mPullToRefreshListView;
	private TextView mEmptyDescTextView;

	/**
	 * Current first page. haveResult hands this same list to the adapter, so later appends through
	 * NewsListAdapter.setArticles also grow it.
	 */
	private ArrayList<Article> mArticles;
	/**
	 * Latest page of further results, held only between the network callback and the handler's
	 * code 7.
	 */
	private ArrayList<Article> mMoreArticles;

	/**
	 * Paging cursor. The value "-1" marks a first-page request in getArticleList; after each
	 * successful response it holds the articleId of the last article received.
	 */
	private String mLastId = "-1";
	private NewsListAdapter mNewsListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluation_article_list);

		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.title);
		mWaitLayout = (ViewGroup) findViewById(R.id.waitLayout);
		mEmptyLayout = (ViewGroup) findViewById(R.id.emptyLayout);
		mEmptyDescTextView = (TextView) findViewById(R.id.emptyDescTextView);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
		// page; both are handled in setListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView lv = mPullToRefreshListView.getRefreshableView();
		lv.setDividerHeight(0);
		lv.setDivider(getResources().getDrawable(android.R.color.transparent));
		MobclickAgent.onEvent(mContext, "P_Mine_PingceList", "button");
		init();
	}

	private void init() {
		setListener();
		setTitleNavPane();
		// Code 0 with obj false starts the first-page load. No "progressFlag" is put in the
		// message data, so the handler reads it as false.
		Message msg = mHandler.obtainMessage(0, false);
		mHandler.sendMessage(msg);
	}

	private void setTitleNavPane() {
		mTitleNavBarView.setMessage("新车评测");
		mTitleNavBarView.setCancelButton("", -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EvaluationArticleListActivity.this.finish();
					}
				});
		mTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void setListener() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				Message msg = mHandler.obtainMessage(0, true);
				mHandler.sendMessage(msg);
				// Code 4 is queued right after the reload request, so the pull-down refresh ends
				// before the response arrives; the response then queues another 4.
				mHandler.sendMessage(mHandler
						.obtainMessage(4));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				Message msg = mHandler.obtainMessage(1, false);
				// Code 1 loads the page after mLastId. The handler casts obj to Boolean, so obj
				// must be set here.
				mHandler.sendMessage(msg);
			}
		});
		// listView的listItem点击事件
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter tags each row view with its Article in getView, so the tag is the
				// tapped item.
				Article article = (Article) view.getTag();
				Message msg = mHandler.obtainMessage(8);
				Bundle bundle = new Bundle();
				bundle.putSerializable("article", article);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		// The wait layout stays visible until the first page's response or error switches state.
		waitState();
	}

	// 将获取的数据填到ListView
	private void setListViewData(List<Article> articles) {
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		// A new adapter is built over the given list on each first-page result, so rows appended
		// by earlier pull-ups are dropped after a pull-down.
		mNewsListAdapter = new NewsListAdapter(mContext, articles);
		mPullToRefreshListView.setAdapter(mNewsListAdapter);
	}

	// 显示有数据
	public void haveResult() {
		setListViewData(mArticles);
		mWaitLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	// 无数据
	public void noResult(String message) {
		mPullToRefreshListView.setVisibility(View.GONE);
		mWaitLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyDescTextView.setText(message);
	}

	// 显示等待
	public void waitState() {
		mPullToRefreshListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mWaitLayout.setVisibility(View.VISIBLE);
	}

	public void onRefreshComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	public void updateListView(List<Article> articles) {
		// Appends rather than replaces: the adapter adds the given articles to its own list before
		// the redraw.
		mNewsListAdapter.setArticles(articles);
		mNewsListAdapter.notifyDataSetChanged();
	}

	/**
	 * Requests one page. A last_id of "-1" means the first page; any other value asks for the
	 * articles after that id. The callbacks never touch views; they only post handler messages.
	 */
	public void getArticleList(final String tid, final String last_id,
			boolean progressFlag, boolean updatedByUser) {
		BaseHttpRequest request = new GetArticleListRequest(tid,
				1, "10", last_id, null,updatedByUser);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable currentThread) {
				GetArticleListResponse r = (GetArticleListResponse) response;
				if (last_id.equals("-1")) {
					mArticles = r.articles;
					// Example: if the page ends with articleId "123", the next pull-up sends
					// last_id "123".
					mLastId = mArticles.get(mArticles.size() - 1).articleId;

					mHandler.sendMessage(mHandler
							.obtainMessage(6));
					mHandler.sendMessage(mHandler
							.obtainMessage(4));
				} else {
					// Stored for code 7, which appends it to the adapter's list.
					mMoreArticles = r.articles;
					mLastId = mMoreArticles.get(mMoreArticles.size() - 1).articleId;
					mHandler.sendMessage(mHandler
							.obtainMessage(7));
					mHandler.sendMessage(mHandler
							.obtainMessage(4));
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest request, ControlRunnable currentThread) {
				// On a null error nothing is posted, including code 4.
				if (errorResponse == null)
					return;
				// 100005: the list is empty
				if (100005 == errorResponse
						.getErrorType()) {
					// An empty first page shows the empty layout (code 5 carries no text, so
					// "暂无信息" is shown). An empty later page only shows a toast and keeps the
					// current list.
					if (last_id.equals("-1")) {
						mHandler.sendMessage(mHandler.obtainMessage(5));
					} else {
						mHandler.sendMessage(mHandler
								.obtainMessage(3,
										"没有更多信息"));
					}
				} else {
					mHandler.sendMessage(mHandler
							.obtainMessage(3,
									errorResponse.getErrorDesc()));
				}
				// Sent after every non-null error, so the pull refresh ends whatever the error
				// type.
				mHandler.sendMessage(mHandler.obtainMessage(4));
			}
		};
		// progressFlag picks between the two asynGetResponse overloads. Both handler paths pass
		// false as the code stands.
		if (progressFlag) {
			ClientSession.getInstance().asynGetResponse(request, listener,
					errorListener);
		} else {
			ClientSession.getInstance().asynGetResponse(request, listener,
					errorListener, null);
		}
	}

	/**
	 * On success, opens EvaluationArticleDetailsActivity with the fetched article under "Article"
	 * and the tapped row's article under "listArticle". No error listener is passed.
	 */
	private void getArticleDetail(String articleId,final Article listArticle, Boolean focus) {
		BaseHttpRequest request = new GetArticleDetailRequest(articleId);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable currentThread) {
				GetArticleDetailResponse r = (GetArticleDetailResponse) response;
				Article article = r.article;
				Bundle bundle = new Bundle();
				bundle.putSerializable("Article", article);
				bundle.putSerializable("listArticle", listArticle);
				IntentUtils.IntentRightToLeft(EvaluationArticleListActivity.this, EvaluationArticleDetailsActivity.class, null, bundle);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener);
	}

	/**
	 * Created with the activity, so messages are handled on the thread that built it. Returning
	 * false lets Handler.handleMessage run after the callback, and that method does nothing on a
	 * plain Handler.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// Code 5 is only ever sent without obj, so the default text is used.
				noResult(msg.obj != null ? (String) msg.obj : "暂无信息");
				break;
			case 6:
				haveResult();
				break;
			case 4:
				onRefreshComplete();
				break;
			case 7:
				updateListView(mMoreArticles);
				break;
			case 1:
				boolean updatedByUser = (Boolean) msg.obj;
				// 加载更多
				getArticleList(null, mLastId, false, updatedByUser);
				break;
			case 3:
				String errorMsg = (String) msg.obj;
				HandlerToastUI.getHandlerToastUI(mContext, errorMsg);
				break;
			case 0:
				boolean progressFlag = msg.getData().getBoolean("progressFlag",
						false);
				updatedByUser = (Boolean) msg.obj;
				// Code 0: reload from the start; the response replaces mArticles and rebuilds the
				// adapter.
				getArticleList(null, "-1", progressFlag, updatedByUser);
				break;
			case 8:
				Bundle bundle = msg.getData();
				Article article = (Article) bundle.getSerializable("article");
				// Code 8: the detail request uses the row article's id and also forwards that row
				// article to the detail screen.
				getArticleDetail(article.articleId, article, null);
				break;
			}
			return false;
		}
	});
}
