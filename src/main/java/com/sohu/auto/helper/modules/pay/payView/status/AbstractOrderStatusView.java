/*
 * Base Android view for one order's status panel inside OrderInfoActivity. It inflates a shared
 * frame with an order id, an order time, a content slot and two buttons, and subclasses fill the
 * slot, labels and click handlers through the abstract getters that update() reads. Subclasses
 * that show a remaining time call startCountDownTime, which runs a one-second Timer whose ticks
 * are posted to a Handler. When the countdown reaches zero, the order moves to a follow-up status,
 * the application's order list is updated and the activity is asked to refresh. revoke sends an
 * asynchronous revoke request, and the timer pauses on detach and resumes on reattach.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;
import com.sohu.auto.helper.modules.pay.OrderInfoActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.payView.OrderModule;
import com.sohu.auto.helper.protocol.pay.OrderListResponse;
import com.sohu.auto.helper.protocol.pay.OrderRevokeRequest;
import com.sohu.auto.helper.protocol.pay.OrderRevokeResponse;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helpernew.event.PayViolationEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractOrderStatusView extends LinearLayout implements OrderModule {

    /**
     * Cast from the constructor's context, so this view can only be built with an
     * OrderInfoActivity context; any other context makes the constructor throw ClassCastException.
     */
    protected OrderInfoActivity orderInfoActivity;
    /**
     * Inflating with this view as root attaches the layout and returns the root, so this field
     * refers to this view itself.
     */
    private View myView;
    private LinearLayout contentLl;
    private Button leftBt;
    private Button rightBt;
    private LinearLayout leftLl;
    private LinearLayout rightLl;
    private TextView orderIdTv;
    private TextView orderTimeTv;
    private Context context;
    /**
     * Expiry read as an absolute epoch-millisecond instant in string form; getCountDownTime
     * subtracts the current time from it on every tick.
     */
    private String expiresTime;
    private Timer timer;
    /**
     * Deep copy of the order passed to startCountDownTime, so countDownTimeEnd can change a status
     * without touching the caller's object unless the ids match and it switches to the activity's
     * order.
     */
    private Order myOrder;
    /**
     * Status captured when the countdown started; countDownTimeEnd maps from this value, not from
     * the order's current status.
     */
    private int orderStatus;
    private TextView tv;
    private TimerTask task;
    /**
     * Set when onDetachedFromWindow stopped a running timer, so onAttachedToWindow knows to
     * restart it.
     */
    private boolean pausedOnDetach;


    public AbstractOrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Field initialisers such as myHandler have already run by this point, so the handler is
        // bound to the thread that constructs the view.
        this.orderInfoActivity = (OrderInfoActivity) context;
    }

    public AbstractOrderStatusView(Context context) {
        super(context);
        this.context = context;
        this.orderInfoActivity = (OrderInfoActivity) context;
    }

    public Order getMyOrder() {
        return orderInfoActivity.getMyOrder();
    }

    public void initView(Context context, AbstractOrderActivity activity) {
        // The finds below can use either myView or this, since both refer to the same view after
        // inflating into this root.
        myView = LayoutInflater.from(context).inflate(R.layout.view_order_status, this);
        orderIdTv = (TextView) myView.findViewById(R.id.order_id_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        contentLl = (LinearLayout) findViewById(R.id.content_ll);
        leftBt = (Button) findViewById(R.id.left_bt);
        rightBt = (Button) findViewById(R.id.right_bt);
        rightLl = (LinearLayout) findViewById(R.id.right_ll);
        leftLl = (LinearLayout) findViewById(R.id.left_ll);

        // 订单ID
        orderIdTv.setText(getOrderId());
        // 订单时间
        orderTimeTv.setText(getMyOrder().getOrderTime());
        // update() must run after every view is found, because it writes to all of them and asks
        // the subclass for content.
        update();
    }

    /**
     * Statuses 1, 10 and -1 show the bill id and every other status shows the order id, both
     * through the same format string.
     */
    private String getOrderId() {
        String id = null;
        if (getMyOrder().getOrderStatus() == 1
                || getMyOrder().getOrderStatus() == 10
                || getMyOrder().getOrderStatus() == -1) {
            id = String.format(orderInfoActivity.getString(R.string.order_order_id), "" + getMyOrder().getBillId());
        } else {
            id = String.format(orderInfoActivity.getString(R.string.order_order_id), "" + getMyOrder().getOrderId());
        }
        return id;
    }

    /**
     * Builds and binds the whole panel on each call through initView, then returns it.
     */
    public View getView(Handler handler, AbstractOrderActivity activity) {
        initView(context, activity);
        return myView;
    }

    /**
     * Rebinds the panel from the subclass getters. Each call asks getConten for a fresh content
     * view, which in the countdown subclasses also restarts the timer, and the slot is replaced
     * only when that view is non-null. A null listener hides the button's container, and labels
     * are set only when non-empty, so an empty label keeps the button's previous text.
     */
    public void update() {

        if (isShowIdAndTime()) {
            orderIdTv.setVisibility(View.VISIBLE);
            orderTimeTv.setVisibility(View.VISIBLE);
        } else {
            orderIdTv.setVisibility(View.GONE);
            orderTimeTv.setVisibility(View.GONE);
        }

        View view = getConten();
        if (view != null) {
            contentLl.removeAllViews();
            contentLl.addView(view);
        }

        if (getLeftOnClickListener() == null) {
            leftLl.setVisibility(View.GONE);
        } else {
            leftLl.setVisibility(View.VISIBLE);
            leftBt.setOnClickListener(getLeftOnClickListener());
        }

        if (getRightOnClickListener() == null) {
            rightLl.setVisibility(View.GONE);
        } else {
            rightLl.setVisibility(View.VISIBLE);
            rightBt.setOnClickListener(getRightOnClickListener());
        }

        if (!StringUtils.isEmpty(getLeftString())) {
            leftBt.setText(getLeftString());
        }
        if (!StringUtils.isEmpty(getRightString())) {
            rightBt.setText(getRightString());
        }


    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Content for the middle slot; returning null keeps whatever the slot already holds.
     */
    public abstract View getConten();

    /**
     * Returning null hides the left button's container in update().
     */
    public abstract View.OnClickListener getLeftOnClickListener();

    /**
     * Returning null hides the right button's container in update().
     */
    public abstract View.OnClickListener getRightOnClickListener();

    public abstract String getLeftString();

    public abstract String getRightString();

    /**
     * 开始倒计时
     *
     * @param tv
     * @param order
     */
    public void startCountDownTime(TextView tv, Order order) {
        this.tv = tv;
        // The order is copied and its status and expiry are read once here, so later edits to the
        // source order do not alter a running countdown.
        myOrder = (Order) ToolUtil.deepClone(order);
        orderStatus = myOrder.getOrderStatus();//订单状态
        expiresTime = myOrder.getRemainingTime();
        // Any earlier timer is stopped first, so repeated calls, such as one per update(), leave a
        // single timer ticking.
        cancleTimer();
        startTime();
    }

    /**
     * 开始计时器
     */
    private void startTime() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts message 1 to myHandler
                // instead of touching the TextView.
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        };
        // The first tick fires at once, then one every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void cancleTimer() {
        // Both references are nulled, so task == null means no timer is running; the attach and
        // detach callbacks rely on that.
        if (task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    /**
     * 计时器
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With no expiry or no target view there is nothing to count, so the timer
                    // stops.
                    if (expiresTime == null || tv == null) {
                        cancleTimer();
                        break;
                    }
                    String str = getCountDownTime(expiresTime);
                    // An empty result means the time ran out or the expiry could not be parsed. In
                    // the first case getCountDownTime has already run countDownTimeEnd.
                    if (StringUtils.isEmpty(str)) {
                        // 订单倒计时结束
                        cancleTimer();
                        tv.setText("00:00:00");
                    } else {
                        tv.setText(str);
                    }
                    break;
            }
        }
    };

    /**
     * 接口返回的剩余时间（超时时间）转换为 小时:分:秒
     *
     * @param expiresTime
     * @return
     */
    public String getCountDownTime(String expiresTime) {
        String res;
        if (StringUtils.isEmpty(expiresTime)) {
            res = "";
        } else {
            try {
                long expiresTimeL = Long.parseLong(expiresTime);
                long countDown = expiresTimeL - System.currentTimeMillis();
                // One second or less counts as finished: countDownTimeEnd runs as a side effect
                // and an empty string is returned.
                if (countDown <= 1000) {
                    // 倒计时结束
                    countDownTimeEnd();
                    res = "";
                } else {
                    long day = countDown / (24 * 60 * 60 * 1000);
                    long hour = (countDown / (60 * 60 * 1000) - day * 24);
                    long min = ((countDown / (60 * 1000)) - day * 24 * 60 - hour * 60);
                    long s = (countDown / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

                    String hourStr = hour + 24 * day + "";
                    if (hourStr.length() == 1)
                        hourStr = 0 + hourStr;

                    String minStr = min + "";
                    if (minStr.length() == 1)
                        minStr = 0 + minStr;

                    String sStr = s + "";
                    if (sStr.length() == 1)
                        sStr = 0 + sStr;

                    res = hourStr + ":" + minStr + ":" + sStr;
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = "";
            }
        }
        return res;
    }

    /**
     * Subclasses override this to hide the order id and time rows.
     */
    public boolean isShowIdAndTime() {
        return true;
    }

    /**
     * Switches to the activity's current order when its id matches the copy, then sets the
     * follow-up status for the status recorded at countdown start. Statuses with no case keep
     * their value. Example: a countdown started in status 3 sets status 4. The result is written
     * into the application's order list and the activity rebuilds its view.
     */
    public void countDownTimeEnd() {

        Order order = getMyOrder();
        if (myOrder.getOrderId() == order.getOrderId()) {
            myOrder = order;
        }
        // 倒计时结束后，按原状态切换为对应的结束状态
        switch (orderStatus) {
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case 12:
            case 13:
            case 15:
                myOrder.setOrderStatus(16);
                break;
            case 1:
                myOrder.setOrderStatus(-1);
                break;
            case 2:
            case 7:
            case 9:
                myOrder.setOrderStatus(-2);
                break;
            case 3:
                myOrder.setOrderStatus(4);
                break;
            case 6:
                myOrder.setOrderStatus(-3);
                break;
            case 8:
                myOrder.setOrderStatus(-4);
                break;
            case 11:
                myOrder.setOrderStatus(-5);
                break;
            case 14:
                myOrder.setOrderStatus(-6);
                break;
        }
        updateOrderList(myOrder);
        orderInfoActivity.updataView();
    }

    /**
     * Copies the status onto the first list item with the same order id. It does nothing when the
     * application has no list or no item matches.
     */
    private void updateOrderList(Order myOrder2) {
        AutoApplication application = (AutoApplication) orderInfoActivity.getApplication();
        ArrayList<OrderListResponse.OrderListItem> itemList = application.getMyCurrentOrderList();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                OrderListResponse.OrderListItem item = itemList.get(i);
                if (myOrder2.getOrderId() == (item.getOrderId())) {
                    item.setOrderStatus(myOrder2.getOrderStatus());
                    break;
                }
            }
        }
    }

    /**
     * 撤销
     */
    protected void revoke(int refundType) {
        // Status 1 revokes by bill id and other statuses by order id. An order id of 0 sends no
        // request.
        final Order myOrder = orderInfoActivity.getMyOrder();
        int orderId = 0;
        if (myOrder.getOrderStatus() == 1) {
            orderId = myOrder.getBillId();
        } else {
            if (myOrder == null) {
                return;
            }
            orderId = myOrder.getOrderId();
            if (orderId == 0) {
                return;
            }
        }
        OrderRevokeRequest request = new OrderRevokeRequest(orderId, refundType);
        // Only a non-null response with status 0 copies the new status and expiry onto the
        // activity's order, posts a PayViolationEvent with 2 on the default EventBus and refreshes
        // the activity. Any other response changes nothing.
        ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                OrderRevokeResponse orr = (OrderRevokeResponse) response;
                if (orr != null && orr.getStatus() == 0) {
                    myOrder.setOrderStatus(orr.getOrderStatus());
                    myOrder.setRemainingTime(orr.getExpiresTime());
                    EventBus.getDefault().post(new PayViolationEvent(2));
                    orderInfoActivity.updataView();
                }
            }
        });
    }

    /**
     * Exposed so subclasses can style the buttons before update() sets their labels and listeners.
     */
    public Button getLeftBtn() {
        return leftBt;
    }

    public Button getRButton() {
        return rightBt;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a timer that detach stopped. Because expiresTime is an absolute instant,
        // the resumed countdown still shows the right time left.
        if (pausedOnDetach && task == null) {
            startTime();
        }
        pausedOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (task != null) {
            cancleTimer();
            pausedOnDetach = true;
        }
        // Drops ticks already queued, so none writes to the TextView after detach.
        myHandler.removeMessages(1);
    }
}
