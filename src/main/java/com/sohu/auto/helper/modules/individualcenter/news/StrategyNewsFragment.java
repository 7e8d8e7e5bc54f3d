/*
 * Shows a pull-to-refresh list of articles of one type, loaded page by page from the server, and
 * opens an article's details when a row is tapped. The first load, pull-down and pull-up all go
 * through getArticleList with an anchor id and a direction. On success the list is replaced or
 * extended on the UI thread, and lastId is kept as the cursor for the next page. Errors go through
 * MyHandler messages, which show a toast, the empty view or the error view. A tap first fetches
 * the full article, then starts ArticleDetailsActivity.
 */
package com.sohu.auto.helper.modules.individualcenter.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.news.articleDetails.ArticleDetailsActivity;
import com.sohu.auto.helper.protocol.news.GetArticleDetailRequest;
import com.sohu.auto.helper.protocol.news.GetArticleDetailResponse;
import com.sohu.auto.helper.protocol.news.GetArticleListRequest;
import com.sohu.auto.helper.protocol.news.GetArticleListResponse;
import com.sohu.auto.helper.utils.IntentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StrategyNewsFragment extends BaseListFragment {

	/**
	 * Error callbacks send their UI work here; the handler holds the fragment only weakly, so
	 * pending messages do not keep a closed page in memory.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	/**
	 * Article category sent with every list request; setData overwrites it from the arguments.
	 */
	private int newsType;

	/**
	 * initId "-1" is the anchor for the first load and for pull-down; the error path compares
	 * lastId with it to tell whether any page has been shown yet.
	 */
	public StrategyNewsFragment(Context mContext, int newsType, String title) {
		super(mContext);
		this.newsType = newsType;
		this.title = title;
		this.initId = "-1";
		setArguments(new Bundle());
		getArguments().putString("title", title);
		getArguments().putInt("newsType", newsType);
	}

	/**
	 * Fields set by the other constructor stay unset here; the type comes back from the arguments
	 * in setData.
	 */
	public StrategyNewsFragment() {
	}

	private static class MyHandler extends Handler {
		// 对StrategyNewsFragment的弱引用
		private final WeakReference<StrategyNewsFragment> mStrategyNewsFragment;

		public MyHandler(StrategyNewsFragment strategyNewsFragment) {
			mStrategyNewsFragment = new WeakReference<StrategyNewsFragment>(
					strategyNewsFragment);
		}

		/**
		 * What 3 ends the refresh, 4 toasts the string in obj, 5 shows the empty view, and 6
		 * toasts obj and then shows the error view; other codes are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			StrategyNewsFragment strategyNewsFragment = mStrategyNewsFragment
					.get();
			switch (msg.what) {
			case 3:
				strategyNewsFragment.refreshComplete();
				break;
			case 4:
				String messageStr = (String) msg.obj;
				HandlerToastUI.getHandlerToastUI(strategyNewsFragment.mContext,
						messageStr);
				break;
			case 5:
				strategyNewsFragment.noResult("暂无消息!");
				break;
			case 6:
				String errorMessageStr = (String) msg.obj;
				HandlerToastUI.getHandlerToastUI(strategyNewsFragment.mContext,
						errorMessageStr);
				strategyNewsFragment.onError(errorMessageStr);
				break;

			default:
				break;
			}

		}
	}

	@Override
	protected void setData() {
		// A page the system made again by the no-argument constructor has its type from the
		// arguments.
		newsType = getArguments().getInt("newsType");
		// First load, with no progress flag: it starts from initId going down, so the response
		// replaces the list.
		getArticleList(false, initId, DOWN_TO_REFRESH, false);
	}

	@Override
	protected void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getArticleList(true, initId, DOWN_TO_REFRESH, true);
	}

	@Override
	protected void onMore(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after lastId, the id of the last article shown; the response appends
		// to the list.
		getArticleList(true, lastId, UP_TO_REFRESH, true);
	}

	@Override
	protected void clickItem(AdapterView<?> parent, View view, int position) {
		Article article = mArticles.get(position);
		// The fragment title becomes the sub-title of the details page.
		getArticleDetail(article.articleId, article, title, null);
	}

	/**
	 * progressFlag picks which asynGetResponse overload is called. freshFlag decides whether the
	 * response replaces or extends mArticles. PAGE_SIZE is the page length sent to the server.
	 */
	private void getArticleList(boolean progressFlag, String refreshId,
			final int freshFlag, boolean updatedByUser) {

		GetArticleListRequest request = new GetArticleListRequest(null,
				newsType, String.valueOf(PAGE_SIZE), refreshId, null,
				updatedByUser);
		IResponseListener iResponseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable currentThread) {
				final GetArticleListResponse getArticleListResponse = (GetArticleListResponse) response;
				// Once the fragment is detached the page is dropped, because there is no activity
				// to run UI work on.
				if (getActivity() == null) {
					return;
				}
				// The list and the views are only touched on the UI thread.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mArticles == null) {
							mArticles = new ArrayList<Article>();
						}
						// If the list was empty before this page arrived, haveResult runs before
						// the new articles are added.
						if (mArticles.size() == 0) {
							haveResult();
						}
						// Example: with 20 shown, a pull-down that returns 20 leaves 20, and a
						// pull-up that returns 20 leaves 40.
						if (freshFlag == DOWN_TO_REFRESH) {
							mArticles.clear();
						}

						mArticles.addAll(getArticleListResponse.articles);
						// If the merged list is empty, lastId keeps its earlier value.
						if (!mArticles.isEmpty()) {
							lastId = mArticles.get(mArticles.size() - 1).articleId;
						}
						refreshComplete();
					}
				});
			}
		};
		IErrorListener iErrorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					// 100005: 没有更新的数据
					if (100005 == errorResponse.getErrorType()) {
						// The empty view appears only when nothing past the initial anchor has
						// loaded; a failed pull-up only shows the toast.
						if (lastId == null || initId.equals(lastId)) {
							mHandler.sendEmptyMessage(5);
						}
						mHandler.sendMessage(mHandler.obtainMessage(4,
								"没有相关信息!"));
					} else {
						// For any other error, the server's description rides in message 6.
						Message msg = mHandler.obtainMessage(6,
								errorResponse.getErrorDesc());
						mHandler.sendMessage(msg);
					}
					// After any non-null error, the pull animation is ended on the UI thread if
					// the fragment is still attached; a null error response does nothing.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								refreshComplete();
							}
						});
					}
				}
			}
		};
		if (progressFlag) {
			ClientSession.getInstance().asynGetResponse(request,
					iResponseListener, iErrorListener);
		} else {
			ClientSession.getInstance().asynGetResponse(request,
					iResponseListener, iErrorListener, null);
		}
	}

	/**
	 * Only a success listener is given. The full article, the list row's article and the sub-title
	 * go in the bundle, and the details screen opens with a right-to-left slide.
	 */
	private void getArticleDetail(String articleId, final Article listArticle,
			final String subTitle, final Boolean focus) {
		GetArticleDetailRequest getArticleDetailRequest = new GetArticleDetailRequest(
				articleId);
		ClientSession.getInstance().asynGetResponse(getArticleDetailRequest,
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable currentThread) {
						GetArticleDetailResponse getArticleDetailResponse = (GetArticleDetailResponse) response;
						Article article = getArticleDetailResponse.article;
						Bundle bundle = new Bundle();
						bundle.putString("subTitle", subTitle);
						bundle.putSerializable("Article", article);
						bundle.putSerializable("listArticle", listArticle);
						IntentUtils.IntentRightToLeft(getActivity(),
								ArticleDetailsActivity.class, null, bundle);
					}
				});
	}
}
