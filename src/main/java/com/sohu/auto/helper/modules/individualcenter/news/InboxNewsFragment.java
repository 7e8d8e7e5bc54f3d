/*
 * Lists inbox news for this device and the user's cars. Each request carries the IMEI, the
 * application's admin code and car list, a start id, PAGE_SIZE 10 and a direction code. The base
 * values apply: 1 for pull-down from initId "0", and 0 for pull-up from lastId. The first load
 * uses the asynGetResponse overload that takes null, while user pulls pass true and use the
 * three-argument one. Responses are merged into mArticles on the UI thread. Errors go through a
 * weakly held handler with codes 3, 4, 5 and 6.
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
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.individualcenter.NewsDetailActivity;
import com.sohu.auto.helper.protocol.news.InboxNewsRequest;
import com.sohu.auto.helper.protocol.news.InboxNewsResponse;
import com.sohu.auto.helper.utils.IntentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InboxNewsFragment extends BaseListFragment {

	public InboxNewsFragment(Context mContext, String title) {
		super(mContext);
		this.title = title;
		initId = "0";
		setArguments(new Bundle());
		getArguments().putString("title", title);
	}

	/**
	 * Used when the system recreates the fragment; title then comes from the arguments in
	 * onCreateView, and initId is reset here from the base default "-1".
	 */
	public InboxNewsFragment() {
		initId = "0";
	}

	private final MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the fragment through a WeakReference so that queued messages do not keep a closed
	 * fragment in memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<InboxNewsFragment> mInboxNewsFragment;

		public MyHandler(InboxNewsFragment inboxNewsFragment) {
			mInboxNewsFragment = new WeakReference<InboxNewsFragment>(inboxNewsFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			InboxNewsFragment inboxNewsFragment = mInboxNewsFragment.get();
			switch (msg.what) {
			case 5:
				inboxNewsFragment.noResult("暂无消息!");
				// 这里不用Break
			case 6: {
				String errorMessageStr = (String) msg.obj;
				HandlerToastUI.getHandlerToastUI(inboxNewsFragment.mContext, errorMessageStr);
				inboxNewsFragment.onError(errorMessageStr);
				break;
			}
			// Code 3 only stops the pull indicator and redraws the list on the handler's thread.
			case 3:
				inboxNewsFragment.refreshComplete();
				break;
			case 4: {
				String messageStr = (String) msg.obj;
				HandlerToastUI.getHandlerToastUI(inboxNewsFragment.mContext, messageStr);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Removes each article that getList returns from mNewInBoxNewsDB, then stores the first
	 * article of mArticles. An empty mArticles makes get(0) throw IndexOutOfBoundsException.
	 */
	private void saveArticleToDB() {
		AutoApplication mAutoApplication = (AutoApplication) mContext.getApplicationContext();
		List<Article> oldArticles = mAutoApplication.mNewInBoxNewsDB.getList();
		if (oldArticles != null && oldArticles.size() > 0) {
			for (Article a : oldArticles) {
				mAutoApplication.mNewInBoxNewsDB.remove(a);
			}
		}
		mAutoApplication.mNewInBoxNewsDB.putArticle(mArticles.get(0));
	}

	@Override
	protected void setData() {
		getNewsList(false, initId, DOWN_TO_REFRESH, false);
	}

	@Override
	protected void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A user pull passes progressFlag true, unlike the first load in setData.
		getNewsList(true, initId, DOWN_TO_REFRESH, true);
	}

	@Override
	protected void onMore(PullToRefreshBase<ListView> refreshView) {
		// lastId is null until a response has added articles, so a pull-up before then sends null
		// as the start id.
		getNewsList(true, lastId, UP_TO_REFRESH, true);
	}

	@Override
	protected void clickItem(AdapterView<?> parent, View view, int position) {
		Article article = mArticles.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("article", article);
		bundle.putString("title", title);
		// Unlike the exclusive page, the detail screen also receives the article's header image
		// URL.
		bundle.putString("imageUrl", article.headerImgUrl);
		IntentUtils.IntentRightToLeft(getActivity(), NewsDetailActivity.class, null, bundle);
	}

	/**
	 * 刷新操作
	 */
	private void getNewsList(boolean progressFlag, String refreshId, final int refreshFlag, boolean updatedByUser) {
		// mContext must be non-null here; it comes from the constructor or from onCreateView,
		// which sets it before calling setData.
		AutoApplication autoApplication = (AutoApplication) mContext.getApplicationContext();
		// 请求
		InboxNewsRequest request = new InboxNewsRequest(ClientSession.getInstance().IMEI,
				autoApplication.sAdminCode, autoApplication.sCarArrayList, refreshId, PAGE_SIZE, refreshFlag);
		IResponseListener iResponseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
				final InboxNewsResponse inboxNewsResponse = (InboxNewsResponse) response;
				// With the fragment detached there is no activity to post to, so the response is
				// dropped.
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mArticles == null) {
							mArticles = new ArrayList<Article>();
						}
						// If the list is empty before merging, this switches from the waiting or
						// empty state to the list.
						if (mArticles.size() == 0) {
							haveResult();
						}
						// DOWN_TO_REFRESH here is the base value 1, the same code put in the
						// request, so only pull-down results replace the rows; pull-up results are
						// appended.
						if (refreshFlag == DOWN_TO_REFRESH) {
							mArticles.clear();
						}
						mArticles.addAll(inboxNewsResponse.articles);
						if (!mArticles.isEmpty()) {
							// The last row's id becomes the start point of the next pull-up; for
							// example, 10 rows then 10 more leaves lastId at the 20th row's id.
							lastId = mArticles.get(mArticles.size() - 1).articleId;
						}
						refreshComplete();
					}
				});
			}
		};

		IErrorListener iErrorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
					ControlRunnable currentThread) {
				if (errorResponse != null) {
					// For this error type the empty state is shown only on the first page (lastId unset or initId);
					// the toast is sent either way.
					if (100005 == errorResponse.getErrorType()) {
						// The empty state is shown only when no later page has loaded; otherwise
						// only the toast tells the user there is nothing more.
						if (lastId == null || initId.equals(lastId)) {
							mHandler.sendEmptyMessage(5);
						}
						mHandler.sendMessage(mHandler.obtainMessage(4, "没有相关信息!"));
					} else {
						Message msg = mHandler.obtainMessage(6, errorResponse.getErrorDesc());
						mHandler.sendMessage(msg);
					}

					// refreshComplete touches views, so it is posted to the UI thread, and only
					// while an activity is attached.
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
			ClientSession.getInstance().asynGetResponse(request, iResponseListener, iErrorListener);
		} else {
			ClientSession.getInstance().asynGetResponse(request, iResponseListener, iErrorListener, null);
		}
	}
}
