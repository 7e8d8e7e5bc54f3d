/*
 * Lists pushed inbox messages from the server ten at a time; pull-down reloads from the start and
 * pull-up appends the next page. Each request runs through ClientSession asynchronously, and its
 * listeners post numbered messages to mHandler, which makes every list, toast, spinner and
 * navigation change. mNid holds the nid of the last message received and serves as the cursor for
 * the next pull-up. Tapping a row fetches that message's detail and opens NewInboxDetailActivity
 * with it. Leaving saves only the first shown message to the application's inbox store, and starts
 * InitActivity when sMainActivityStart is 0.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.sohu.auto.helper.entitys.NewInboxMessage;
import com.sohu.auto.helper.entitys.NewInboxMsgDetail;
import com.sohu.auto.helper.modules.individualcenter.adapter.NewInboxAdapter;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgDetailRequest;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgDetailResponse;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgListRequest;
import com.sohu.auto.helper.protocol.newinbox.GetNewInboxMsgListResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewInboxActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;
	private NewInboxAdapter mInboxAdapter;
	/**
	 * Backs the adapter. It is appended to on load-more and replaced by the response list on a
	 * reload.
	 */
	private ArrayList<NewInboxMessage> msgList = new ArrayList<NewInboxMessage>();
	/**
	 * "1" asks for a fresh first page and "0" for the page after mNid. Only the first load in init
	 * reads this field.
	 */
	private String moreOrNew = "1";
	/**
	 * Cursor holding the nid of the last message received; "0" means start from the beginning.
	 */
	private String mNid = "0";
	/**
	 * Set by the detail response and passed on when the handler gets message 4.
	 */
	private NewInboxMsgDetail mNewInboxMsgDetail = new NewInboxMsgDetail();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_inbox);
		init(mContext);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init(Context context) {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down and pull-up, which setListener maps to reload and load-more.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(getResources().getDrawable(
				android.R.color.transparent));
		setTitleNavBar();
		setListData();
		setListener();
		// The first load starts from nid "0" in mode "1", which fetches the first page.
		getNewInboxMessage(mNid, moreOrNew);
	}

	/**
	 * 设置列表数据
	 */
	private void setListData() {
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		// A new adapter is built over the current msgList on every call. This is how a reload that
		// replaced msgList reaches the screen.
		mInboxAdapter = new NewInboxAdapter(mContext, msgList);
		mPullToRefreshListView.setAdapter(mInboxAdapter);
	}

	/**
	 * 增加更多数据到列表
	 */
	private void addMoreToList() {
		// Load-more adds to the same list object the adapter holds, so a notify is enough here.
		mInboxAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置头部的Title条
	 */
	private void setTitleNavBar() {
		TitleNavBarView inboxTitleNavBarView = (TitleNavBarView) findViewById(R.id.inboxTitleNavBarView);
		inboxTitleNavBarView.setMessage("通知栏");
		inboxTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();
			}
		});

		inboxTitleNavBarView.setOkButton("", R.drawable.icon_title_refresh_xml,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same as pull-down: restart from nid "0" in mode "1".
						getNewInboxMessage("0", "1");
					}
				});
	}

	// 获取消息列表
	private void getNewInboxMessage(String nid, final String moreOrNew) {
		// Page size is fixed at "10", and the device IMEI from ClientSession is sent with every
		// request.
		GetNewInboxMsgListRequest request = new GetNewInboxMsgListRequest(nid,
				ClientSession.getInstance().IMEI, "10", moreOrNew);
		ClientSession.getInstance().asynGetResponse(
				request, new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable currentThread) {
						ArrayList<NewInboxMessage> tempList = new ArrayList<NewInboxMessage>();
						tempList = ((GetNewInboxMsgListResponse) response).list;
						// An empty page leaves the cursor where it was.
						if (tempList.size() > 0) {
							// For example, after a page whose last entry has nid "57", the next
							// pull-up asks for the messages after "57".
							mNid = tempList.get(tempList.size() - 1).nid;
						}
						// Mode "0" appends and posts 0 to notify the adapter, while mode "1"
						// replaces the list and posts 1 to rebuild the adapter. Both post 3 to end
						// the pull spinner, and any other mode posts nothing.
						if (moreOrNew.equals("0")) {
							msgList.addAll(tempList);
							mHandler.sendEmptyMessage(0);
							mHandler.sendEmptyMessage(3);
						} else if (moreOrNew.equals("1")) {
							msgList = null;
							msgList = tempList;
							mHandler.sendEmptyMessage(1);
							mHandler.sendEmptyMessage(3);
						}
					}
				}, new IErrorListener() {

					@Override
					public void onError(ErrorResponse errorResponse,
							BaseHttpRequest request, ControlRunnable currentThread) {
						// Error type 100005 shows a fixed text, and any other error shows its own
						// description. A null error response posts nothing, so there is no toast
						// and no onRefreshComplete.
						if (errorResponse != null) {
							if (errorResponse.getErrorType() == 100005) {
								mHandler.sendMessage(mHandler.obtainMessage(2,
										"没有更多信息！"));
							} else {
								mHandler.sendMessage(mHandler.obtainMessage(2,
										errorResponse.getErrorDesc()));
							}
							mHandler.sendEmptyMessage(3);
						}
					}
				});
	}

	private void setListener() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getNewInboxMessage("0", "1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up continues from the cursor mNid in append mode.
						getNewInboxMessage(mNid, "0");
					}
				});

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
						// The adapter item at the tapped position supplies the nid. Its detail is
						// fetched before the next screen opens.
						getNewInboxMessageDetail(mInboxAdapter.getItem(position).nid);
					}
				});
	}

	// 获取推送消息以后的操作细节
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The network callbacks only post here, so adapter, toast and navigation work runs on
			// the handler's thread, the one that built the activity. Returning false lets Handler
			// go on to its own handleMessage.
			switch (msg.what) {
			case 0:
				addMoreToList();
				break;
			case 1:
				setListData();
				break;
			case 2:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			case 3:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case 4:
				Bundle bundle = new Bundle();
				// The detail is passed as a Serializable under the key "newInboxMsgDetail".
				bundle.putSerializable("newInboxMsgDetail", mNewInboxMsgDetail);
				IntentUtils.IntentRightToLeft(NewInboxActivity.this,
						NewInboxDetailActivity.class, null, bundle);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 获取消息详情
	 * 
	 * @param nid
	 *            消息ｉｄ
	 */
	private void getNewInboxMessageDetail(String nid) {
		GetNewInboxMsgDetailRequest request = new GetNewInboxMsgDetailRequest(
				nid, ClientSession.getInstance().IMEI);
		ClientSession.getInstance().asynGetResponse(
				request, new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, ControlRunnable currentThread) {
						// Only the first element of the response list is used.
						mNewInboxMsgDetail = ((GetNewInboxMsgDetailResponse) response).list
								.get(0);
						mHandler.sendEmptyMessage(4);
					}
				}, new IErrorListener() {

					@Override
					public void onError(ErrorResponse errorResponse,
							BaseHttpRequest request, ControlRunnable currentThread) {
						// A failure only shows a toast, and no screen opens.
						if (errorResponse != null) {
							mHandler.sendMessage(mHandler.obtainMessage(2,
									errorResponse.getErrorDesc()));
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes through quit, so the same saving and routing happen as with the
			// title bar button.
			quit();

			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 返回
	private void quit() {
		// With an empty list the store is left as it was. Otherwise every stored message is
		// removed and item 0, the first row shown, is saved in their place.
		if (mInboxAdapter.getCount() != 0) {
			ArrayList<NewInboxMessage> list = autoApplication.mNewInBoxMessageDB
					.getList();
			for (NewInboxMessage newInboxMessage : list) {
				autoApplication.mNewInBoxMessageDB.remove(newInboxMessage);
			}
			autoApplication.mNewInBoxMessageDB
					.putNewInboxMessage(mInboxAdapter.getItem(0));
		}

		// InitActivity is started when sMainActivityStart is 0, before this screen finishes.
		if (autoApplication.sMainActivityStart == 0) {
			Intent intent = new Intent();
			intent.setClass(this, InitActivity.class);
			startActivity(intent);
		}
		finish();
	}
}
