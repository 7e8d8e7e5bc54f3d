/*
 * Shows the service agents handed over by the launching intent as a fully expanded expandable list
 * that cannot be pulled to refresh, with an empty layout in place of the list when there are none.
 * The agents come from the "bundle" extra (together with violations and a fine count) or, when
 * that is absent, from the ONE_KEY_PAY_BUNDLE extra (agents only). When the adapter reports a
 * chosen agent and scheme, their fields are copied into a PayScheme and a PayAgent that are stored
 * on the OrderManager singleton, and OrderSubmitActivity is opened to read them from there. In
 * init, prepareData must run before the adapter is built, because the adapter is given the list
 * that prepareData assigns.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.entitys.agentrelated.Scheme;
import com.sohu.auto.helper.modules.pay.adapter.AgentListAdapter;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase;
import com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.entity.PayAgent;
import com.sohu.auto.helpernew.entity.PayViolation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * 缴费 选择服务商
 *
 */
public class SelectAgentActivity extends BaseActivity {

	// 服务商数据
	private List<PeccancyPayAgent> mAgents = new ArrayList<PeccancyPayAgent>();
	public static final String PAY_VIOLATION_LIST = "pay_violation_list";
	public static final String VIOLATION_LIST = "violation_list";

	/**
	 * Filled from the "violations" parcelable through Parcels.unwrap, and only on the "bundle"
	 * path, so it stays null when the activity is opened with the one-key bundle.
	 */
	private List<PayViolation> mPayViolations;
	/**
	 * Read as a serializable Integer on the same path, so it is null when the one-key bundle is
	 * used.
	 */
	private Integer fineNums;

	private PullToRefreshExpandableListView mExpandableListView;
	private ExpandableListView mListView;

	private TitleNavBarView mTitle;
	private AgentListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_agent);
		setTitleNaviView();
		init();
	}

	private void setTitleNaviView() {
		mTitle = (TitleNavBarView) findViewById(R.id.title);
		mTitle.setMessage("选择服务商");
		mTitle.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		mTitle.setOkButtonVisibility(android.view.View.GONE);
	}

	private void prepareData() {
		// The "bundle" extra takes priority, and the one-key bundle is read only when it is
		// missing; if neither is present, mAgents keeps the empty list from its field initializer.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			mAgents = (List<PeccancyPayAgent>) bundle.getSerializable("agents");
			mPayViolations = Parcels.unwrap(bundle.getParcelable("violations"));
			fineNums = (Integer) bundle.getSerializable("fine_num");
		} else {
			Bundle _bundle = getIntent().getBundleExtra(ONE_KEY_PAY_BUNDLE);
			if (_bundle != null) {
				mAgents = (List<PeccancyPayAgent>) _bundle
						.getSerializable(PAY_AGENTS);
			}
		}

	}

	public static final String ONE_KEY_PAY_BUNDLE = "one_key_pay_bundle";
	public static final String PAY_AGENTS = "pay_agents";

	private ViewGroup emptyLayout;

	private void init() {

		prepareData();
		mExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.listView);
		mListView = mExpandableListView.getRefreshableView();
		mListView.setDividerHeight(1);
		mListView.setDivider(null);
		// Pull gestures are turned off, so the list only ever shows the agents read in
		// prepareData.
		mExpandableListView.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyLayout = (ViewGroup) findViewById(R.id.emptyLayout);
		// The adapter receives the mAgents instance as it is after prepareData, so a later
		// reassignment of mAgents would not reach it.
		mAdapter = new AgentListAdapter(mContext, mAgents, this, autoApplication);
		mAdapter.setOnAgentChooseListener(new AgentListAdapter.OnAgentChooseListener() {
			@Override
			public void chooseAgent(PeccancyPayAgent agent, Scheme scheme) {
				// PayScheme combines the agent's id, name and phone with the chosen scheme's days,
				// amount and method.
				PayScheme payScheme = new PayScheme();
				payScheme.setAgentId(agent.agentId);
				payScheme.setAgentName(agent.agentName);
				payScheme.setMobilePhone(agent.mobilePhone);
				payScheme.setNumberOfDays(scheme.numberOfDays);
				payScheme.setTollAmount(scheme.tollAmount);
				payScheme.setTollAmountNumeric(scheme.tollAmountNumeric);
				payScheme.setTollMethod(scheme.tollMethod);
				payScheme.setSchemeId(scheme.schemeId);

				// PayAgent carries only ids and toll details; both objects are stored before
				// navigating, so the next screen finds them on OrderManager.
				PayAgent payAgent = new PayAgent();
				payAgent.agentId = agent.agentId;
				payAgent.numberOfDays = scheme.numberOfDays;
				payAgent.schemeId = scheme.schemeId;
				payAgent.tollAmount = scheme.tollAmount;
				payAgent.tollMethod = scheme.tollMethod;
				OrderManager.getInstance().setPayAgent(payAgent);
				OrderManager.getInstance().setPayScheme(payScheme);
				// 跳转到订单提交
				IntentUtils.IntentRightToLeft(mBActivity,
						OrderSubmitActivity.class, -1, null);

			}
		});
		mListView.setAdapter(mAdapter);
		expandGroup();
		setResultView();

	}

	private void setResultView() {
		// Both a null list (a bundle without "agents") and an empty one show the empty layout.
		if (mAgents == null || mAgents.size() == 0) {
			mListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void close() {
		IntentUtils.finishLeftToRight(this, null, null);
	}

	/**
	 * 展开所有项
	 */
	private void expandGroup() {
		// Every group the adapter reports is expanded, so each agent's schemes are visible without
		// a tap.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the left-to-right finish and still passes the key to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			close();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 设置统计
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
