/*
 * Wraps a pull-to-refresh article list with a waiting panel and an empty panel, and shows exactly
 * one of the three through waitState, noResult or haveResult. Pull-down, pull-up and item clicks
 * go to an Operate listener that the caller registers, and each is dropped while none is set. The
 * caller fills data with setListViewData first, because updateListView reuses the adapter it
 * creates, and calls onRefreshComplete to end the spinner after each load. The view starts in the
 * waiting state, and mLastId is only stored here for the caller to use when paging.
 */
package com.sohu.auto.helper.modules.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.onClick.OnItemClickListener;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.news.adapter.NewsListAdapter;

import java.util.List;

/**
 * 文章列表
 * 
 * 
 */
public class ArticleListView extends LinearLayout {
	private Context mContext;

	private LinearLayout mArticleListViewLayout;

	private PullToRefreshListView mPullToRefreshListView;

	private TextView mEmptyDescTextView;

	private ViewGroup mWaitLayout;

	private ViewGroup mEmptyLayout;

	private NewsListAdapter mNewsListAdapter;

	/**
	 * Starts at "-1" until the caller sets it; nothing in this class reads it.
	 */
	private String mLastId = "-1";

	/**
	 * Callback for the three user actions: onRefresh is pull-down and onMore is pull-up.
	 */
	public interface Operate {

		void onRefresh(PullToRefreshBase<ListView> refreshView);

		void onMore(PullToRefreshBase<ListView> refreshView);

		void onItemClick(AdapterView<?> parent, View view, int i);
	}

	private Operate mOperate;

	public ArticleListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		// Inflating with attachToRoot true returns this view itself, so the cast to LinearLayout
		// holds and the later findViewById calls search the inflated children.
		mArticleListViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_article_list, this, true);
		mPullToRefreshListView = (PullToRefreshListView) mArticleListViewLayout.findViewById(R.id.listView);
		mPullToRefreshListView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		ListView listView = mPullToRefreshListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(android.R.color.transparent));
		listView.setDividerHeight(0);

		// BOTH enables pull-down and pull-up, which the listener below maps to onRefresh and
		// onMore.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mEmptyDescTextView = (TextView) mArticleListViewLayout.findViewById(R.id.emptyDescTextView);
		mWaitLayout = (ViewGroup) mArticleListViewLayout.findViewById(R.id.waitLayout);
		mEmptyLayout = (ViewGroup) mArticleListViewLayout.findViewById(R.id.emptyLayout);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mOperate != null) {
					mOperate.onRefresh(refreshView);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mOperate != null) {
					mOperate.onMore(refreshView);
				}
			}
		});

		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position) {
				if (mOperate != null) {
					mOperate.onItemClick(parent, view, position);
				}
			}
		});

		// Begin hidden behind the waiting panel until the caller reports a result.
		waitState();
	}

	public ListView getListView() {
		return this.mPullToRefreshListView.getRefreshableView();
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return this.mPullToRefreshListView;
	}

	/**
	 * Builds a fresh adapter on each call and replaces any earlier one.
	 */
	public void setListViewData(List<Article> articles) {
		ListView listView = this.mPullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.list_selector_pressed_xml);
		listView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		mNewsListAdapter = new NewsListAdapter(this.mContext, articles);
		this.mPullToRefreshListView.setAdapter(mNewsListAdapter);
	}

	public boolean isListNull() {
		// True before setListViewData has run, or when the adapter holds zero articles.
		return mNewsListAdapter == null || mNewsListAdapter.getCount() == 0 ? true : false;
	}

	/**
	 * Requires setListViewData to have run first, because otherwise mNewsListAdapter is null.
	 */
	public void updateListView(List<Article> articles) {
		mNewsListAdapter.setArticles(articles);
		mNewsListAdapter.notifyDataSetChanged();
	}

	public void onRefreshComplete() {
		this.mPullToRefreshListView.onRefreshComplete();
	}

	public void setOperateListener(Operate operate) {
		this.mOperate = operate;
	}

	public void setLastId(String lastId) {
		this.mLastId = lastId;
	}

	public String getLastId() {
		return this.mLastId;
	}

	public void haveResult() {
		mWaitLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	public void noResult(String emptyDescString) {
		mPullToRefreshListView.setVisibility(View.GONE);
		mWaitLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyDescTextView.setText(emptyDescString);
	}

	public void waitState() {
		mPullToRefreshListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mWaitLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * With nothing listed, the error text goes to the empty panel. With articles already listed,
	 * only the waiting and empty panels are hidden and the list keeps its current visibility.
	 */
	public void onError(String emptyDescString) {
		if (isListNull()) {
			noResult(emptyDescString);
		} else {
			mWaitLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
		}
	}
}
