/*
 * Complaint thread screen for the current order: a header shows the order's time and id, a
 * pull-to-refresh list shows complaints and an editor posts new ones. getComplaint fetches either
 * the newest page (cursor 0) or the page before mLastComplaintId; its callback replaces or
 * prepends into mComplaints and sends handler messages that rebuild or refresh the adapter and end
 * the pull animation. Pulling down loads older complaints, and a successful post clears the editor
 * and reloads from 0. Every step reads the order from OrderManager, which has to hold one before
 * this screen starts.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.sohu.auto.helper.entitys.agentrelated.Complaint;
import com.sohu.auto.helper.modules.pay.adapter.AgentComplainAdapter;
import com.sohu.auto.helper.modules.pay.view.MyResizeListenerLayout;
import com.sohu.auto.helper.protocol.pay.AgentComplainGetRequest;
import com.sohu.auto.helper.protocol.pay.AgentComplainGetResponse;
import com.sohu.auto.helper.protocol.pay.AgentComplainSubmitRequest;
import com.sohu.auto.helper.protocol.pay.AgentComplainSubmitResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase;
import com.sohu.auto.helper.widget.pullview.PullToRefreshListView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理投诉
 */
public class AgentComplainActivity extends BaseActivity {

    /**
     * Root layout whose resize callbacks report the soft keyboard opening and closing.
     */
    private MyResizeListenerLayout main;
    /** 编辑区 */
    private EditText editText;
    /** 列表区 */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Inner ListView of the pull-to-refresh wrapper; the adapter and scroll position are set on
     * it.
     */
    private ListView mListView;
    /** 发表按钮 */
    private TextView submit;
    /** 头部日期 */
    private TextView date;
    /** 头部订单号 */
    private TextView orderNumber;
    /** 投诉内容 */
    private List<Complaint> mComplaints = new ArrayList<Complaint>();
    /** 标题栏 */
    private TitleNavBarView title;
    /**
     * Recreated on each newest-page load; loads of older pages only notify it.
     */
    private AgentComplainAdapter mAdapter;

    /**
     * Id of the complaint at index 0, the earliest one held, sent as the cursor on pull-down;
     * while it is still 0, a pull reloads the newest page instead.
     */
    private int mLastComplaintId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_complain);
        init();
    }

    /**
     * 初始化对象，相关控件，数据，以及监听
     */
    private void init() {
        setTitleNaviView();
        main = (MyResizeListenerLayout) findViewById(R.id.main);
        editText = (EditText) findViewById(R.id.edit);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        submit = (TextView) findViewById(R.id.submit);
        date = (TextView) findViewById(R.id.date);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        setData();
        setListener();
        // 初始化，向服务端发送请求，拉取数据
        getComplaint(OrderManager.getInstance().getOrder().getOrderId(), 0);
    }

    private void setData() {
        // Both header fields come from OrderManager's order, so it must be non-null here.
        date.setText(OrderManager.getInstance().getOrder().getOrderTime());
        orderNumber.setText("订单号：" + OrderManager.getInstance().getOrder().getOrderId());
    }

    /**
     * 拉取数据
     * 
     * @param orderId 订单号
     * @param lastComplaintId 最早一条数据的id，0 表示拉取最新数据
     */
    private void getComplaint(int orderId, final int lastComplaintId) {
        // lastComplaintId is final so the callback can tell a newest-page load from an older-page
        // load.
        ClientSession.getInstance().asynGetResponse(new AgentComplainGetRequest(orderId, lastComplaintId), new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                AgentComplainGetResponse agentComplainGetResponse = (AgentComplainGetResponse) response;
                // 首次加载
                if (lastComplaintId == 0) {
                    mComplaints.clear();
                    // The field now points at the response's list, so the adapter built for
                    // message 1 wraps this list, not the one just cleared.
                    mComplaints = agentComplainGetResponse.getComplaints();
                    if (!mComplaints.isEmpty()) {
                        // Index 0 holds the earliest complaint, which becomes the cursor for the
                        // next pull.
                        mLastComplaintId = mComplaints.get(0).getComplaintId();
                    }
                    // dispatchMessage calls the callback directly on the current thread instead of
                    // queueing the message as sendEmptyMessage does.
                    mHandler.dispatchMessage(mHandler.obtainMessage(1));
                    // 加载更早的投诉
                } else {
                    addEarlyComplains(agentComplainGetResponse.getComplaints());
                    if (!mComplaints.isEmpty()) {
                        mLastComplaintId = mComplaints.get(0).getComplaintId();
                    }
                    mHandler.dispatchMessage(mHandler.obtainMessage(2));
                }
                // Stops the pull animation after either branch; the error listener sends the same
                // message.
                mHandler.sendEmptyMessage(4);

            }
        }, new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                mHandler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Walks the page from its end, inserting each item at index 0, so the page keeps its own order
     * ahead of existing items; e.g. list [C] and page [A, B]: B gives [B, C], then A gives [A, B,
     * C].
     */
    private void addEarlyComplains(ArrayList<Complaint> complaints) {
        for (int i = complaints.size() - 1; i > -1; i--) {
            mComplaints.add(0, complaints.get(i));
        }
    }

    /**
     * Codes: 1 rebuilds the adapter and scrolls to the end, 2 refreshes after older items are
     * prepended, 3 clears the editor and reloads the newest page, 4 ends the pull animation.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter = new AgentComplainAdapter(mComplaints, mContext);
                    mListView.setAdapter(mAdapter);
                    if (mAdapter != null && mAdapter.getCount() > 0) {
                        // Aims the selection past the last item so the list shows its end, where
                        // the newest complaint sits.
                        mListView.setSelection(mAdapter.getCount());
                    }
                    break;
                case 2:
                    // Relies on mAdapter having been created by an earlier message 1.
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    editText.setText("");
                    // Reloading from cursor 0 replaces the list and rebuilds the adapter, so the
                    // new post appears.
                    getComplaint(OrderManager.getInstance().getOrder().getOrderId(), 0);
                    break;
                case 4:
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }

            return false;
        }

    });

    private void setListener() {
        // Pull-down fetches complaints older than the current first one; pull-up is left empty.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getComplaint(OrderManager.getInstance().getOrder().getOrderId(), mLastComplaintId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        /**
         * 键盘弹起监听，列表最后一条出现在屏幕上，等待100毫秒
         */
        main.setOnSoftKeyboardListener(new MyResizeListenerLayout.OnSoftKeyboardListener() {

            @Override
            public void onSoftKeyboardOpen() {
                // The scroll is posted 100 ms later rather than run at once, so it happens after
                // the current resize pass.
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mAdapter != null && mAdapter.getCount() > 0) {
                            mListView.setSelection(mAdapter.getCount());
                        }
                    }
                }, 100);
            }

            @Override
            public void onSoftKeyboardClose() {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The raw text is sent, but the check strips only ' ' characters first, so input
                // of spaces alone shows a toast and sends nothing, while other whitespace counts
                // as content.
                String content = editText.getText().toString();
                // 判断编辑内容是否为空
                if (editText.getText().toString().replace(" ", "").equals("")) {
                    HandlerToastUI.getHandlerToastUI(mContext, "请输入评论内容！");
                } else {
                    ClientSession.getInstance().asynGetResponse(new AgentComplainSubmitRequest(OrderManager.getInstance().getOrder().getOrderId(), content), new IResponseListener() {

                        @Override
                        public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                            AgentComplainSubmitResponse submitResponse = (AgentComplainSubmitResponse) response;
                            int status = submitResponse.getStatus();
                            // Status 0 means the post succeeded; the reload goes through the
                            // handler as message 3.
                            if (status == 0) {
                                HandlerToastUI.getHandlerToastUI(mContext, "评论成功！");
                                mHandler.sendEmptyMessage(3);
                            } else {
                                HandlerToastUI.getHandlerToastUI(mContext, "评论失败！请稍后再试");
                            }
                        }
                    }, new IErrorListener() {

                        @Override
                        public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                            // Shows the server's error description; a null error response shows
                            // nothing.
                            if (errorResponse != null) {
                                HandlerToastUI.getHandlerToastUI(mContext, errorResponse.getErrorDesc());
                            }
                        }
                    });
                }
            }
        });

    }

    private void setTitleNaviView() {
        title = (TitleNavBarView) findViewById(R.id.title);
        title.setMessage("投诉");
        // The close button finishes the screen with the left-to-right transition.
        title.setCancelButton("关闭", android.R.color.transparent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    private void close() {
        IntentUtils.finishLeftToRight(this, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // close() runs first, then the default back handling still runs because
                // super.onKeyDown's result is returned.
                close();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session calls, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
