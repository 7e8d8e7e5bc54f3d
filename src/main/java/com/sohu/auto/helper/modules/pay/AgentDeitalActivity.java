/*
 * Shows one payment agent's details, taken from the launching intent, and a paged list of user
 * comments filtered by rating tab. The first load and each tab change call getUserComment with
 * cursor 0, which replaces the whole estimate. Scrolling to the bottom while idle calls it with
 * the id of the last loaded comment, which appends the next page. Network callbacks update the
 * shared fields mEstimate, mLastEstimateId, mNoMore and mLoading, then message mHandler, which
 * redraws the tab counts and the list. A request sequence number drops any response whose request
 * has been superseded by a newer one.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.sohu.auto.helper.entitys.agentrelated.Estimate;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.entitys.agentrelated.UserComment;
import com.sohu.auto.helper.modules.pay.adapter.AgentDetailListAdapter;
import com.sohu.auto.helper.protocol.pay.AgentEstimateRequest;
import com.sohu.auto.helper.protocol.pay.AgentEstimateResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase;
import com.sohu.auto.helper.widget.pullview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class AgentDeitalActivity extends BaseActivity {
	private PeccancyPayAgent mAgent;
	private TitleNavBarView mTitle;
	private LinearLayout listNullLl;
	private TextView agentName, completedOrderValue, certified, depositAmountValue;
	private RadioGroup commentGroup;
	private RadioButton totalRadioButton, goodRadioButton, middleRadioButton, badRadioButton;
	private ImageView identification, deposit;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private AgentDetailListAdapter mAdapter;
	private ViewGroup noContentLayout;
	private ViewGroup depositAmountLayout;
	/**
	 * Holds the current tab's counts and the comments loaded so far. A reload replaces it and a
	 * further page appends to its list. Each adapter is built on this object, so appending and
	 * then notifying the adapter is enough to show new rows.
	 */
	private Estimate mEstimate = new Estimate();
	/**
	 * Rating filter of the latest request: 0 all, 1 good, 2 middle, 3 bad, as mapped by the tab
	 * switch. The scroll listener reuses it so a further page stays on the same tab.
	 */
	private int mEstimateType;
	/**
	 * estimateId of the last comment received, sent as the paging cursor for the next page.
	 */
	private int mLastEstimateId;
	/**
	 * Incremented once per request; each callback compares it with the value it captured. Example:
	 * a page load gets seq 3, then a tab switch gets seq 4. The late response for 3 is ignored, so
	 * it cannot append old-tab comments to the new tab's list.
	 */
	private volatile int mRequestSeq;
	/**
	 * True from sending a request until the newest request answers or fails, so the scroll
	 * listener does not start a second load meanwhile.
	 */
	private volatile boolean mLoading;
	/**
	 * Set when an appended page comes back empty and cleared by every reload, so paging stops only
	 * for the current list.
	 */
	private volatile boolean mNoMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_detail);
		init();
	}

	private void init() {
		// The agent arrives as a serializable inside the "bundle" extra. When it is null the views
		// are still set up, but no data or comments are loaded.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mAgent = (PeccancyPayAgent) bundle.getSerializable("agent");
		setTitleNaviView();
		getAllViews();
		setCommentGroup();
		if (mAgent != null) {
			setData();
		}
	}

	private void setCommentGroup() {
		commentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every tab restarts its list with cursor 0. When mAgent is null, getUserComment
				// returns without requesting.
				switch (checkedId) {
				case R.id.totalRadio:
					setTextColor(totalRadioButton);
					getUserComment(mAgent, 0, 0);
					break;
				case R.id.goodRadio:
					setTextColor(goodRadioButton);
					getUserComment(mAgent, 1, 0);
					break;
				case R.id.middleRadio:
					setTextColor(middleRadioButton);
					getUserComment(mAgent, 2, 0);

					break;
				case R.id.badRadio:
					setTextColor(badRadioButton);
					getUserComment(mAgent, 3, 0);
					break;
				}
			}
		});
	}

	/**
	 * Resets all four tabs to the normal colour before highlighting the chosen one, so only one
	 * tab is ever highlighted.
	 */
	private void setTextColor(RadioButton radioButton) {// 设置选中效果
		totalRadioButton.setTextColor(getResources().getColor(R.color.c_333333));
		goodRadioButton.setTextColor(getResources().getColor(R.color.c_333333));
		middleRadioButton.setTextColor(getResources().getColor(R.color.c_333333));
		badRadioButton.setTextColor(getResources().getColor(R.color.c_333333));
		radioButton.setTextColor(getResources().getColor(R.color.c_33aefc));
	}

	/**
	 * 设置头部标题
	 */
	private void setTitleNaviView() {
		mTitle = (TitleNavBarView) findViewById(R.id.title);
		mTitle.setMessage("服务商信息");
		mTitle.setOkButtonVisibility(View.GONE);
		mTitle.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/**
	 * 获得控件
	 */
	private void getAllViews() {
		listNullLl = (LinearLayout) findViewById(R.id.list_null_ll);
		agentName = (TextView) findViewById(R.id.agentName);
		completedOrderValue = (TextView) findViewById(R.id.completedOrderValue);
		certified = (TextView) findViewById(R.id.certified);
		depositAmountValue = (TextView) findViewById(R.id.depositAmountValue);
		commentGroup = (RadioGroup) findViewById(R.id.commentGroup);
		totalRadioButton = (RadioButton) findViewById(R.id.totalRadio);
		goodRadioButton = (RadioButton) findViewById(R.id.goodRadio);
		middleRadioButton = (RadioButton) findViewById(R.id.middleRadio);
		badRadioButton = (RadioButton) findViewById(R.id.badRadio);
		identification = (ImageView) findViewById(R.id.identification);
		deposit = (ImageView) findViewById(R.id.deposit);
		noContentLayout = (ViewGroup) findViewById(R.id.noContentLayout);
		depositAmountLayout = (ViewGroup) findViewById(R.id.depositAmountLayout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// Pull-to-refresh is switched off; paging is driven only by myOnScrollListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setOnScrollListener(myOnScrollListener);
		agentName.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
			
				IntentUtils.IntentRightToLeft(AgentDeitalActivity.this, UploadImageActivity.class, -1, null);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * When scrolling stops with the last row visible and no request is pending, the next page is
	 * requested unless the last page came back empty. It uses the
	 * current tab type and the id of the last loaded comment as the cursor.
	 */
	AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE)
				if (view.getLastVisiblePosition() == view.getCount() - 1 && !mLoading && !mNoMore)
					getUserComment(mAgent, mEstimateType, mLastEstimateId);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	private void setTagVisibility() {
		// A flag value of 1 shows the badge; any other value hides it.
		if (mAgent.certified == 1)
			identification.setVisibility(View.VISIBLE);
		else
			identification.setVisibility(View.GONE);
		if (mAgent.deposit == 1)
			deposit.setVisibility(View.VISIBLE);
		else
			deposit.setVisibility(View.GONE);
	}

	private void setData() {
		agentName.setText(mAgent.agentName);
		completedOrderValue.setText(mAgent.completedOrder + "单");
		if (mAgent.certified == 1)
			certified.setText("服务商已实名认证");
		else
			certified.setText("服务商没有实名认证");
		// The deposit row appears only when the amount is not "", " " or "0"; for example, "500"
		// shows as "500元". The non-short-circuit & evaluates all three comparisons.
		if (!mAgent.depositAmount.equals("") & !mAgent.depositAmount.equals(" ") & !mAgent.depositAmount.equals("0")) {
			depositAmountLayout.setVisibility(View.VISIBLE);
			depositAmountValue.setText(mAgent.depositAmount + "元");
		} else {
			depositAmountLayout.setVisibility(View.GONE);
		}
		setTagVisibility();
		// The initial load uses the "all" filter with cursor 0. No radio button is checked here,
		// so the tab listener does not fire.
		getUserComment(mAgent, 0, 0);
	}

	/**
	 * @param mAgent
	 * @param estimateType
	 *            評論狀態
	 * @param lastEstimateId
	 *            加載更多評論，0 表示重新加载
	 */
	private void getUserComment(PeccancyPayAgent mAgent, final int estimateType, final int lastEstimateId) {
		// The parameter shadows the field of the same name; a null agent sends nothing and leaves
		// mLoading unchanged.
		if (mAgent == null)
			return;
		// Stored before sending so that a later scroll-triggered page uses the same filter.
		mEstimateType = estimateType;
		final int seq = ++mRequestSeq;
		mLoading = true;
		AgentEstimateRequest request = new AgentEstimateRequest(mAgent.agentId, estimateType, lastEstimateId);
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				// A stale response returns before touching any state, including mLoading, which
				// belongs to the newer request.
				if (seq != mRequestSeq)
					return;
				// Cursor 0 replaces the whole estimate, counts included, and re-enables paging.
				// mLastEstimateId moves only when the new list is non-empty.
				if (lastEstimateId == 0) {
					mEstimate = ((AgentEstimateResponse) response).getEstimate();
					mNoMore = false;
					if (((AgentEstimateResponse) response).getEstimate().comments.size() > 0) {
						mLastEstimateId = mEstimate.comments.get(mEstimate.comments.size() - 1).estimateId;
					}
					mHandler.sendEmptyMessage(0);
				} else {
					// The page's comments are added to the existing list rather than replacing it;
					// this page's counts are not used. An empty page sets mNoMore and sends no
					// redraw message.
					Estimate estimate = ((AgentEstimateResponse) response).getEstimate();
					for (UserComment comment : estimate.comments) {
						mEstimate.comments.add(comment);
					}
					if (estimate.comments.size() > 0) {
						mLastEstimateId = estimate.comments.get(estimate.comments.size() - 1).estimateId;
						mHandler.sendEmptyMessage(1);
					} else {
						mNoMore = true;
					}
				}
				mLoading = false;
			}

		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				// Only the newest request may clear mLoading. mNoMore is left unchanged, so a
				// later scroll can retry. A toast appears whenever an error description is
				// present, even for a stale request.
				if (seq == mRequestSeq)
					mLoading = false;
				if (errorResponse != null) {
					HandlerToastUI.getHandlerToastUI(mContext, errorResponse.getErrorDesc());
					return;
				}
			}
		});
	}

	/**
	 * This handler has no explicit Looper, so it binds to the thread that creates the activity.
	 * what 0 rebuilds the list after a reload; what 1 only refreshes it after an append.
	 */
	android.os.Handler mHandler = new android.os.Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setListView(0);
				break;
			case 1:
				setListView(1);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 监听adapter是否为空，以及刷新list
	 * 
	 * @param addOrRefresh
	 */
	private void setListView(int addOrRefresh) {
		// After an append these counts are still those of the last reload, because appended pages
		// never replace mEstimate.
		totalRadioButton.setText("全部 " + mEstimate.totalAppraise);
		goodRadioButton.setText("好评 " + mEstimate.positive);
		middleRadioButton.setText("中评 " + mEstimate.moderate);
		badRadioButton.setText("差评 " + mEstimate.negative);
		switch (addOrRefresh) {
		case 0:
			// On reload, listNullLl and the pull list swap visibility by comment count.
			// judgeWhetherHaveContent then separately toggles noContentLayout and the inner
			// ListView.
			if (mEstimate.comments.size() == 0) {
				listNullLl.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
			} else {
				listNullLl.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
			}
			// A new adapter is created on each reload, bound to the current mEstimate; appends
			// only notify it.
			mAdapter = new AgentDetailListAdapter(mContext, mEstimate);
			mListView.setAdapter(mAdapter);
			break;
		case 1:
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		judgeWhetherHaveContent();
	}

	/**
	 * 判断是否显示无内容提示。
	 */
	private void judgeWhetherHaveContent() {
		// The hint shows whenever there is no adapter yet or it has no rows.
		if (mAdapter != null && mAdapter.getCount() > 0) {
			noContentLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			noContentLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			close();
			break;
		}
		// After close() starts finishing, the key is still passed to the base class, and its
		// result is returned.
		return super.onKeyDown(keyCode, event);
	}

	private void close() {
		IntentUtils.finishLeftToRight(this, null, null);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
