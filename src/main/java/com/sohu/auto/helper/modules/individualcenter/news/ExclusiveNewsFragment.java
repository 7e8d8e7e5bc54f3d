/*
 * Lists exclusive news. setData and pull-down request the page starting at initId "0", pull-up
 * requests the page after lastId, and a tap opens NewsDetailActivity with the article and the page
 * title. Responses are merged into mArticles inside runOnUiThread. Errors go through MyHandler,
 * which holds the fragment weakly: code 4 shows a toast, code 5 shows the empty state and then
 * falls into 6, and code 6 shows a toast and calls onError.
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
import com.sohu.auto.helper.modules.individualcenter.NewsDetailActivity;
import com.sohu.auto.helper.protocol.news.ExclusiveNewsRequest;
import com.sohu.auto.helper.protocol.news.ExclusiveNewsResponse;
import com.sohu.auto.helper.utils.IntentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExclusiveNewsFragment extends BaseListFragment {

	public ExclusiveNewsFragment(Context mContext, String title) {
		super(mContext);
		this.title = title;
		initId = "0";
		// The title is also kept in the arguments so that an instance recreated through the
		// no-argument constructor can read it back in onCreateView.
		setArguments(new Bundle());
		getArguments().putString("title", title);
	}

	/**
	 * Used when the system recreates the fragment; initId must be set again here, because the base
	 * field starts as "-1".
	 */
	public ExclusiveNewsFragment() {
		initId = "0";
	}

	/**
	 * These hide the base pair and swap the values, so here 0 means pull-down. The same fields
	 * both build the request and decide in onResponse whether to clear the list, so the two agree.
	 */
	protected int DOWN_TO_REFRESH = 0;
	protected int UP_TO_REFRESH = 1;
	private final MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the fragment through a WeakReference so that queued messages do not keep a closed
	 * fragment in memory.
	 */
	private static class MyHandler extends Handler {
		public final WeakReference<ExclusiveNewsFragment> mExclusiveNewsFragment;

		public MyHandler(ExclusiveNewsFragment exclusiveNewsFragment) {
			mExclusiveNewsFragment = new WeakReference<ExclusiveNewsFragment>(exclusiveNewsFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ExclusiveNewsFragment exclusiveNewsFragment = mExclusiveNewsFragment.get();
			switch (msg.what) {
			case 5:
				exclusiveNewsFragment.noResult("暂无消息!");
				// 这里不用Break
			case 6: {
				// For code 6, obj is the server's error description put there by getErrorDesc.
				String errorMessageStr = (String) msg.obj;
				HandlerToastUI.getHandlerToastUI(exclusiveNewsFragment.mContext, errorMessageStr);
				exclusiveNewsFragment.onError(errorMessageStr);
			}
				break;
			case 4: {
				String messageStr = (String) msg.obj;
				HandlerToastUI.getHandlerToastUI(exclusiveNewsFragment.mContext, messageStr);
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void setData() {
		getArticleList(false, initId, DOWN_TO_REFRESH, false);
	}

	@Override
	protected void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down sends the same request as the first load, from initId.
		getArticleList(false, initId, DOWN_TO_REFRESH, false);
	}

	@Override
	protected void onMore(PullToRefreshBase<ListView> refreshView) {
		// lastId is null until a response has added articles, so a pull-up before then sends null
		// as the start id.
		getArticleList(false, lastId, UP_TO_REFRESH, false);
	}

	@Override
	protected void clickItem(AdapterView<?> parent, View view, int position) {
		Article article = mArticles.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("article", article);
		bundle.putString("title", title);
		IntentUtils.IntentRightToLeft(getActivity(), NewsDetailActivity.class, null, bundle);
	}

	/**
	 * 刷新操作
	 */
	private void getArticleList(boolean progressFlag, String refreshId, final int refreshFlag, boolean updatedByUser) {
		ExclusiveNewsRequest request = new ExclusiveNewsRequest(
				refreshId, refreshFlag
		);
		IResponseListener iResponseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
				final ExclusiveNewsResponse exclusiveNewsResponse = (ExclusiveNewsResponse) response;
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
						// Pull-down replaces the rows and pull-up appends them. Example: with 10
						// rows shown, a pull-up returning 10 more gives 20 rows and sets lastId to
						// the id of the 20th.
						if (refreshFlag == DOWN_TO_REFRESH) {
							mArticles.clear();
						}
						mArticles.addAll(exclusiveNewsResponse.articles);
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
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
					ControlRunnable currentThread) {
				if (errorResponse != null) {
					// For this error type the empty state is shown only on the first page (lastId unset or initId);
					// the toast is sent either way.
					if (100005 == errorResponse.getErrorType()) {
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
		// true would use the three-argument asynGetResponse; every caller in this class passes
		// false, so the overload taking null is used.
		if (progressFlag) {
			ClientSession.getInstance().asynGetResponse(request, iResponseListener, iErrorListener);
		} else {
			ClientSession.getInstance().asynGetResponse(request, iResponseListener, iErrorListener, null);
		}

	}
}
