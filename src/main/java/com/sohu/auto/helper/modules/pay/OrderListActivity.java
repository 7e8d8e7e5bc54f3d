/*
 * Shows the user's orders as a pull-to-refresh expandable list with one group row per order and no
 * child rows. Orders are fetched page by page through ClientSession. A request with cursor 0 loads
 * the first page and replaces the order list held on autoApplication. A later request passes the
 * last shown order id and appends to that list. Network callbacks never touch views: they update
 * the shared list and post a numbered message to myHandler, which changes the screen. The inner
 * adapter reads the same application-held list, so appending to it and then notifying the adapter
 * is what makes new rows appear.
 */
package com.sohu.auto.helper.modules.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.sohu.auto.helper.protocol.pay.OrderListRequest;
import com.sohu.auto.helper.protocol.pay.OrderListResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase;
import com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderListActivity extends BaseActivity
{
    /**
     * Replaced by a new adapter on messages 0 and 2; onResume and message 3 call
     * notifyDataSetChanged on whichever adapter is current.
     */
    private OrderListAdapter myListAdapter;
    /**
     * Pull-to-refresh wrapper; mListView is the ExpandableListView inside it, which holds the
     * adapter and the group click listener.
     */
    private PullToRefreshExpandableListView mExpandableListView;
    private ExpandableListView mListView;
    /**
     * Loading panel, shown while the first page loads; on a failed first load it stays up with the
     * spinner hidden.
     */
    private RelativeLayout orderPayLoadingRL;
    private ProgressBar orderPayLoadingIv;
    private TextView orderPayLoadingTv;

    /**
     * Created on the thread that builds the activity, so handleMessage runs there whichever thread
     * the network callbacks arrive on. Codes: 0 first page loaded, 1 first page failed, 2 list
     * cleared for a pull-down, 3 later page appended or paging ended, 4 first page failed with
     * status 2.
     */
    private Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                {
                    orderPayLoadingRL.setVisibility(View.GONE);
                    mExpandableListView.setVisibility(View.VISIBLE);
                    // A new adapter is built here rather than notifying the old one, because
                    // setMyCurrentOrderList replaced the list object the old adapter holds.
                    myListAdapter = new OrderListAdapter(OrderListActivity.this,
                            autoApplication.getMyCurrentOrderList());
                    mListView.setAdapter(myListAdapter);
                    // Passing false makes the empty-state image and text follow the list: shown
                    // when it is null or empty.
                    updateNoOrderView(false);
                    mExpandableListView.onRefreshComplete();
                    break;
                }
                case 1:
                {
                    orderPayLoadingRL.setVisibility(View.VISIBLE);
                    mExpandableListView.setVisibility(View.GONE);
                    orderPayLoadingIv.setVisibility(View.GONE);
                    // With the spinner hidden and the text replaced, the panel becomes an error
                    // notice over the hidden list.
                    orderPayLoadingTv.setText(getString(R.string.toast_network_error));
                    mExpandableListView.onRefreshComplete();
                    break;
                }
                case 2:
                {
                    // Clears the shared list and rebinds to it before the new first page arrives;
                    // that page then replaces the list through message 0.
                    autoApplication.setMyCurrentOrderList(null);
                    myListAdapter = new OrderListAdapter(OrderListActivity.this,
                            autoApplication.getMyCurrentOrderList());
                    mListView.setAdapter(myListAdapter);
                    break;
                }
                case 3:
                {
                    // Rows read the shared list directly, so items already appended by
                    // getOrderSuccessed appear on notify; when a later page failed, nothing
                    // changed and this just ends the refresh.
                    myListAdapter.notifyDataSetChanged();
                    mExpandableListView.onRefreshComplete();
                    break;
                }
                case 4:
                {
                    // Unlike code 1, the panel text is left as it is and the empty-state view is
                    // updated from the current list.
                    orderPayLoadingRL.setVisibility(View.VISIBLE);
                    mExpandableListView.setVisibility(View.GONE);
                    orderPayLoadingIv.setVisibility(View.GONE);
                    updateNoOrderView(false);
                    mExpandableListView.onRefreshComplete();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        setTitleNavBar();

        orderPayLoadingRL = (RelativeLayout) findViewById(R.id.order_pay_loading_rl);
        orderPayLoadingIv = (ProgressBar) findViewById(R.id.order_pay_loading_iv);
        orderPayLoadingTv = (TextView) findViewById(R.id.order_pay_loading_tv);
        mExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.listView);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page; both are handled in setListener.
        mExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mExpandableListView.getRefreshableView();
        mListView.setDividerHeight(1);
        mListView.setDivider(null);
        // Starts in the loading state; message 0, 1 or 4 decides what replaces it.
        orderPayLoadingRL.setVisibility(View.VISIBLE);
        mExpandableListView.setVisibility(View.GONE);
        // Not attached to the list here; message 0 attaches a new adapter once data arrives.
        myListAdapter = new OrderListAdapter(this, autoApplication.getMyCurrentOrderList());
        // true hides the empty-state view while loading, so it does not show before the first
        // reply.
        updateNoOrderView(true);
        setListener();
        // Cursor 0 requests the first page.
        getList(0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws rows from the shared application list, so changes made to that list while this
        // screen was paused show up; MobclickAgent.onResume and onPause are called as a pair for
        // Umeng session statistics.
        if (myListAdapter != null)
        {
            myListAdapter.notifyDataSetChanged();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * lastOrderId is both the paging cursor sent in OrderListRequest and the flag the callbacks
     * branch on: 0 selects replace-and-reload handling, any other value selects append handling.
     * Status 0 counts as success; any other status, a null response or a non-null ErrorResponse
     * goes to getOrderFaild, with -1 standing for no server status.
     */
    private void getList(final int lastOrderId)
    {
        ClientSession.getInstance().asynGetResponse(new OrderListRequest(lastOrderId),
                new IResponseListener()
                {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread)
                    {
                        if (response != null)
                        {
                            OrderListResponse olr = (OrderListResponse) response;
                            if (olr.getStatus() == 0)
                            {
                                getOrderSuccessed(lastOrderId, olr);
                            }
                            else
                            {
                                getOrderFaild(lastOrderId, olr.getStatus());
                            }
                        }
                        else
                        {
                            getOrderFaild(lastOrderId, -1);
                        }

                    }

                }, new IErrorListener()
                {
                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                            ControlRunnable currentThread)
                    {
                        // A null ErrorResponse is ignored, so no message is posted and the refresh
                        // indicator is not ended from here.
                        if (errorResponse != null)
                        {
                            getOrderFaild(lastOrderId, -1);
                        }

                    }
                }, null);

    }

    /**
     * Runs in the response callback and only changes the shared list before posting a message; all
     * view work is left to myHandler.
     */
    private void getOrderSuccessed(int lastOrderId, OrderListResponse olr)
    {
        Log.e("OrderListActivity", "getOrderSuccess");
        // First page: the response list becomes the shared list, e.g. a reply of 10 orders gives a
        // list of 10, and message 0 attaches a new adapter over it.
        if (lastOrderId == 0)
        {
            Log.e("OrderListActivity", "send message 0 size " + olr.getMyOrderList().size());
            autoApplication.setMyCurrentOrderList(olr.getMyOrderList());
            myHandler.sendEmptyMessage(0);
        }
        else
        {
            // Later page: items are appended to the existing list object, so the current adapter
            // sees them; a null or empty page appends nothing and message 3 just stops the pull-up
            // indicator.
            if (olr.getMyOrderList() != null && olr.getMyOrderList().size() != 0)
            {
                autoApplication.getMyCurrentOrderList().addAll(olr.getMyOrderList());
            }
            myHandler.sendEmptyMessage(3);
        }
    }

    private void getOrderFaild(int lastOrderId, int status)
    {
        Log.e("OrderListActivity", "getOrderFaild");
        // Only a failed first page changes the screen: status 2 posts message 4 (panel plus
        // empty-state), any other status, including -1, posts message 1 with the network error
        // text.
        if (lastOrderId == 0)
        {
            if (2 == status)
            {
                myHandler.sendEmptyMessage(4);
            }
            else
            {
                myHandler.sendEmptyMessage(1);
            }
        }
        else
        {
            // A failed later page keeps the rows already shown and only ends the refresh.
            myHandler.sendEmptyMessage(3);
        }
    }

    protected void setTitleNavBar()
    {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
        titleNavBarView.setMessage(getResString(R.string.my_order_list));

        // The cancel button closes the screen with RESULT_OK through
        // IntentUtils.finishLeftToRight.
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentUtils.finishLeftToRight(OrderListActivity.this, RESULT_OK, null);
            }
        });

        // The OK button is given null text, -1 and no listener.
        titleNavBarView.setOkButton(null, -1, null);
    }

    @Override
    public void onBackPressed()
    {
        // finishLeftToRight runs before super.onBackPressed, which also finishes the activity; the
        // result is RESULT_OK either way.
        IntentUtils.finishLeftToRight(this, RESULT_OK, null);
        super.onBackPressed();
    }

    private void setListener()
    {
        mExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView)
            {
                // getList only sends the request, so message 2 is posted right after it, before
                // this request's reply is handled.
                getList(0);
                myHandler.sendEmptyMessage(2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView)
            {
                // The last loaded order's id is the cursor for the next page, e.g. with 20 orders
                // it is the id of the item at index 19; with none loaded, the pull-up ends at once
                // and no request is sent.
                int len = autoApplication.getMyCurrentOrderList().size();
                if (len > 0)
                {
                    OrderListResponse.OrderListItem oli = autoApplication.getMyCurrentOrderList().get(len - 1);
                    getList(oli.getOrderId());
                }
                else
                {
                    mExpandableListView.onRefreshComplete();
                }
            }
        });

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id)
            {
                // Returning false leaves the list's default group click handling in place after
                // the detail screen is started; groups have no children to show.
                startOrderInfoActivity(groupPosition);
                return false;
            }
        });

    }

    /**
     * block true hides the empty-state image and text whatever the list holds; false shows them
     * only when the shared list is null or empty.
     */
    private void updateNoOrderView(boolean block)
    {
        ImageView imageView = (ImageView) findViewById(R.id.imageview_order_list_activity_no_order);
        TextView textView = (TextView) findViewById(R.id.textview_order_list_activity_no_order);
        if (block)
        {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
        else
        {
            if (autoApplication.getMyCurrentOrderList() == null
                    || autoApplication.getMyCurrentOrderList().size() == 0)
            {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
            else
            {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startOrderInfoActivity(int position)
    {
        // The group position is used directly as the index into the shared list, since each group
        // row is the order at that index.
        OrderListResponse.OrderListItem oli = autoApplication.getMyCurrentOrderList().get(position);
        startOrderDetailActivity(oli.getOrderId());
    }

    /**
     * Uses ExpandableListView as a flat list: each order is a group with zero children. It keeps
     * the list reference given at construction, so when the shared list is replaced a new adapter
     * is needed.
     */
    private class OrderListAdapter extends BaseExpandableListAdapter
    {
        private ArrayList<OrderListResponse.OrderListItem> myList;
        private Context context;

        public OrderListAdapter(Context context, ArrayList<OrderListResponse.OrderListItem> myList)
        {
            super();
            this.myList = myList;
            this.context = context;
        }

        @Override
        public int getGroupCount()
        {
            return myList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return myList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return 0;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent)
        {
            // Row views are recycled; the holder is stored as the view's tag so findViewById runs
            // only when a row is first inflated.
            HanderView hv;
            if (convertView == null)
            {
                hv = new HanderView();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_list_my_order, null);
                hv.orderId = (TextView) convertView.findViewById(R.id.order_id);
                hv.time = (TextView) convertView.findViewById(R.id.time);
                hv.city = (TextView) convertView.findViewById(R.id.city);
                hv.action = (TextView) convertView.findViewById(R.id.action);
                hv.status = (TextView) convertView.findViewById(R.id.status);
                hv.account = (TextView) convertView.findViewById(R.id.account);
                hv.carNumber = (TextView) convertView.findViewById(R.id.car_number_tv);
                convertView.setTag(hv);
            }
            else
            {
                hv = (HanderView) convertView.getTag();
            }
            OrderListResponse.OrderListItem oli = myList.get(groupPosition);
            // Orders with status 1, 10 or -1 show their bill id; all other statuses show the order
            // id.
            if (oli.getOrderStatus() == 1 || oli.getOrderStatus() == 10 || oli.getOrderStatus() == -1)
            {
                hv.orderId.setText("" + oli.getBillId());
            }
            else
            {
                hv.orderId.setText("" + oli.getOrderId());
            }
            // An empty pay time hides the time line; it is made visible again on a recycled row
            // that has one.
            if (StringUtils.isEmpty(oli.getPayTime()))
            {
                hv.time.setVisibility(View.GONE);
            }
            else
            {
                hv.time.setVisibility(View.VISIBLE);
                hv.time.setText(getTimeStr(oli.getPayTime()));
            }
            hv.city.setText(context.getString(R.string.fast_pay_fine2));
            hv.action.setText(oli.getAgentName());
            setStatusView(hv.status, oli.getOrderStatus());
            // The amount is prefixed with the U+FFE5 character and shown as the getter returns it.
            hv.account.setText("\uffe5" + oli.getOrderAmount());
            hv.carNumber.setText(oli.getPlateNo());
            return convertView;
        }

        private void setStatusView(TextView status, int orderStatuse)
        {
            // Maps order status codes to a label and color; several codes share one label, e.g. -3
            // and 15 both give the wait-refund text in orange. Codes not listed, such as 0, leave
            // the text and color this TextView already has, which on a recycled row are the
            // previous order's.
            switch (orderStatuse)
            {
                case -7:
                case -6:
                case -5:
                case -4:
                case -3:
                case 12:
                case 13:
                case 15:
                    status.setText(getString(R.string.order_wait_refund));
                    setColorOrange(status);
                    break;
                case -2:
                case 11:
                    status.setText(getString(R.string.order_business_chargeback));
                    setColorBlue(status);
                    break;
                case -1:
                case 10:
                    status.setText(getString(R.string.order_status21));
                    setColorGray(status);
                    break;
                case 1:
                    status.setText(getString(R.string.order_wait_pay));
                    setColorBlue(status);
                    break;
                case 2:
                case 7:
                case 9:
                    status.setText(getString(R.string.order_business_paying));
                    setColorBlue(status);
                    break;
                case 3:
                    status.setText(getString(R.string.order_wait_confim));
                    setColorBlue(status);
                    break;
                case 4:
                case 5:
                    status.setText(getString(R.string.order_status5));
                    setColorGray(status);
                    break;
                case 6:
                    status.setText(getString(R.string.order_wait_pay_overdue_fine));
                    setColorBlue(status);
                    break;
                case 8:
                    status.setText(getString(R.string.order_wait_upload_picture));
                    setColorBlue(status);
                    break;
                case 14:
                    status.setText(getString(R.string.order_apply_refund));
                    setColorBlue(status);
                    break;
                case 16:
                    status.setText(getString(R.string.order_have_refund));
                    setColorGreen(status);
                    break;
            }
        }

        /**
         * getResources resolves against the enclosing activity, which supplies the color resources
         * for each status color.
         */
        private void setColorGreen(TextView status)
        {
            status.setTextColor(getResources().getColor(R.color.g1));
        }

        private void setColorRed(TextView status)
        {
            status.setTextColor(getResources().getColor(R.color.R1));
        }

        private void setColorBlue(TextView status)
        {
            status.setTextColor(getResources().getColor(R.color.B1));
        }

        private void setColorOrange(TextView status)
        {
            status.setTextColor(getResources().getColor(R.color.Y1));
        }

        private void setColorGray(TextView status)
        {
            status.setTextColor(getResources().getColor(R.color.G2));
        }

        /**
         * Turns "yyyy-MM-dd HH:mm:ss" into "yyyy/MM/dd HH:mm", so dashes become slashes and
         * seconds are dropped; a string that fails to parse has its stack trace printed and is
         * returned unchanged.
         */
        private String getTimeStr(String time)
        {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            try
            {
                Date date = sdf1.parse(time);
                time = sdf2.format(date).toString();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            return time;
        }

        /**
         * getChildrenCount returns 0, so the list has no child rows to ask for.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent)
        {
            return null;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return false;
        }

        /**
         * Holder for the seven text views of one order row, kept as the row view's tag.
         */
        private class HanderView
        {
            public TextView orderId;
            public TextView time;
            public TextView city;
            public TextView action;
            public TextView status;
            public TextView account;
            public TextView carNumber;
        }
    }
}
