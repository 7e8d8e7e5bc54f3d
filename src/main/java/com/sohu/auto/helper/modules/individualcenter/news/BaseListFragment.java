/*
 * Base for pull-to-refresh article list pages. onCreateView inflates the layout and builds
 * mArticles with an adapter over it. It routes pull-down to onRefresh, pull-up to onMore and item
 * taps to clickItem, then calls the subclass's setData for the first load and shows the waiting
 * layout. After changing mArticles, subclasses call refreshComplete, and switch between the list,
 * empty and waiting views with haveResult, noResult and onError.
 */
package com.sohu.auto.helper.modules.individualcenter.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.onClick.OnItemClickListener;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.individualcenter.adapter.InformationAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends Fragment {
	/**
	 * Direction codes for requests. They are plain fields, not constants; ExclusiveNewsFragment
	 * declares its own pair with the values swapped, which hides these inside that class.
	 */
	protected int DOWN_TO_REFRESH = 1;
	protected int UP_TO_REFRESH = 0;
	protected int PAGE_SIZE = 10;
	/**
	 * Start id of the first page, used on pull-down; both news subclasses set it to "0".
	 */
	protected String initId = "-1";
	/**
	 * Id of the last article loaded, used as the start point for onMore; it stays null until a
	 * response has put articles in the list.
	 */
	protected String lastId;
	protected Context mContext;
	protected String title;

	public BaseListFragment() {
		super();
		// The fragment is not attached yet during construction, so getContext returns null here
		// and onCreateView fills mContext from the activity.
		this.mContext = getContext();
	}

	public BaseListFragment(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A page the system made again by the no-argument constructor (after a rotation or a
		// restart) has its context from the activity and its title from the arguments.
		if (mContext == null) {
			mContext = getActivity();
			title = getArguments().getString("title");
		}

		View view = inflater.inflate(R.layout.fragment_info_list, null);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listView);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setHeaderLogoVisible(false);
		mPullToRefreshListView.setFooterLogoVisible(false);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		mEmptyDescTextView = (TextView) view.findViewById(R.id.emptyDescTextView);
		mWaitLayout = (ViewGroup) view.findViewById(R.id.waitLayout);
		mEmptyLayout = (ViewGroup) view.findViewById(R.id.emptyLayout);

		// A new list is made on every view creation, so a view rebuilt after being destroyed
		// starts with no articles.
		mArticles = new ArrayList<Article>();

		mInformationAdapter = new InformationAdapter(mContext, mArticles);
		mPullToRefreshListView.setAdapter(mInformationAdapter);

		setListener();
		// waitState runs after setData, so a subclass that called haveResult synchronously inside
		// setData would have the waiting layout shown again on top.
		setData();
		waitState();
		return view;
	}

	private void setListener() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				BaseListFragment.this.onRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				BaseListFragment.this.onMore(refreshView);
			}
		});

		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position) {
				Log.e("BaseListFragment", "onItemClick " + view.getHeight());
				clickItem(parent, view, position);
			}
		});
	}

	private ViewGroup mWaitLayout;
	private ViewGroup mEmptyLayout;
	private TextView mEmptyDescTextView;
	/**
	 * 这个是加强版的listview，下拉刷新上拉加载更多
	 */
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * ListView
	 */
	private ListView mListView;
	/***
	 * 资讯的Adapter
	 */
	private InformationAdapter mInformationAdapter;

	protected List<Article> mArticles;

	public void setListViewData(List<Article> mArticles) {
		mInformationAdapter.notifyDataSetChanged();
	}

	/**
	 * Call after changing mArticles: it stops the pull-to-refresh indicator and redraws the rows.
	 */
	public void refreshComplete() {
		mPullToRefreshListView.onRefreshComplete();
		mInformationAdapter.notifyDataSetChanged();
	}

	/**
	 * 等待情况
	 */
	public void waitState() {
		mEmptyLayout.setVisibility(View.GONE);
		mWaitLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回无数据
	 */
	public void noResult(String emptyDescString) {
		mWaitLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		
		mEmptyDescTextView.setText(emptyDescString);
	}

	public void haveResult() {
		mWaitLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	public boolean isListNull() {
		// A view not yet created (no adapter) counts the same as an empty list.
		return mInformationAdapter == null || mInformationAdapter.getCount() == 0;
	}

	/**
	 * With nothing shown, a failure switches to the empty state with the message; with rows
	 * already shown, it keeps them and only hides the wait and empty layouts.
	 */
	public void onError(String emptyDescString) {
		if (isListNull()) {
			noResult(emptyDescString);
		} else {
			mWaitLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * 抽象方法，每个List界面需要填充的数据
	 */
	protected abstract void setData();

	protected abstract void onRefresh(PullToRefreshBase<ListView> refreshView);

	protected abstract void onMore(PullToRefreshBase<ListView> refreshView);

	protected abstract void clickItem(AdapterView<?> parent, View view, int position);
}
