/*
 * Base screen for an order page that fills one fixed template with sections supplied by subclass
 * hooks. onCreate looks up the section containers. onResume posts an immediate refresh, then, when
 * OrderManager holds an order, asks the server for the order's current status and expiry time,
 * copies valid values into the shared myOrder and posts another refresh. Each refresh runs
 * updateView on the handler's thread, which asks the subclass for every section view and hides a
 * section whose hook returns null.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helper.protocol.pay.GetExpiresTimeRequest;
import com.sohu.auto.helper.protocol.pay.GetExpiresTimeResponse;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.widget.MyPayStatusView;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.data.OrderManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Subclasses must supply the title bar setup, the pay status and the count visibility; the other
 * section hooks default to null, which hides their section.
 */
public abstract class AbstractOrderActivity extends BaseActivity {
    /**
     * Most sections have an outer LinearLayout, shown or hidden as a whole, and an inner
     * FrameLayout that receives the subclass view; the order status and protocol sections have
     * only the FrameLayout.
     */
    private LinearLayout completeProofLl;
    private FrameLayout completeProofFl;
    private FrameLayout orderStatusFl;
    private LinearLayout orderUploadPictureLl;
    private FrameLayout orderUploadPictureFl;
    private LinearLayout orderInfoPeccancyLl;
    private FrameLayout orderInfoPeccancyFl;
    private LinearLayout orderPersonInfoLl;
    private FrameLayout orderPersonInfoFl;
    private LinearLayout orderServiceInfoLl;
    private FrameLayout orderServiceInfoFl;
    private LinearLayout orderInfoCostLl;
    private FrameLayout orderInfoCostFl;
    private FrameLayout protocolFl;
    private LinearLayout payBarLl;
    private Button orderSubmit;
    private ScrollView scrollView;
    private TextView totalCountTv;
    private MyPayStatusView myPayStatusView;
    /**
     * Exposed to subclasses; this class only looks it up.
     */
    protected TextView violateInfoTitle;

    /**
     * Assigned by getMyOrder, changed in place by the expiry-time reply, and read by
     * updateTotalCountTv on every refresh.
     */
    protected Order myOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this template being set first.
        this.setContentView(R.layout.activity_order_template);
        myPayStatusView = (MyPayStatusView) this.findViewById(R.id.pay_status);
        completeProofLl = (LinearLayout) this.findViewById(R.id.complete_proof_ll);
        completeProofFl = (FrameLayout) this.findViewById(R.id.complete_proof_fl);
        orderStatusFl = (FrameLayout) this.findViewById(R.id.order_status_fl);
        orderUploadPictureLl = (LinearLayout) this.findViewById(R.id.order_upload_picture_ll);
        orderUploadPictureFl = (FrameLayout) this.findViewById(R.id.order_upload_picture_fl);
        orderInfoPeccancyLl = (LinearLayout) this.findViewById(R.id.order_info_peccancy_ll);
        orderInfoPeccancyFl = (FrameLayout) this.findViewById(R.id.order_info_peccancy_fl);
        orderPersonInfoLl = (LinearLayout) this.findViewById(R.id.order_person_info_ll);
        orderPersonInfoFl = (FrameLayout) this.findViewById(R.id.order_person_info_fl);
        orderServiceInfoLl = (LinearLayout) this.findViewById(R.id.order_service_info_ll);
        orderServiceInfoFl = (FrameLayout) this.findViewById(R.id.order_service_info_fl);
        orderInfoCostLl = (LinearLayout) this.findViewById(R.id.order_info_cost_ll);
        orderInfoCostFl = (FrameLayout) this.findViewById(R.id.order_info_cost_fl);
        protocolFl = (FrameLayout) this.findViewById(R.id.protocol_fl);
        payBarLl = (LinearLayout) this.findViewById(R.id.pay_bar_ll);
        orderSubmit = (Button) this.findViewById(R.id.order_submit);
        scrollView = (ScrollView) this.findViewById(R.id.scroll_view);

        totalCountTv = (TextView) this.findViewById(R.id.total_count_tv);

        violateInfoTitle = (TextView) this.findViewById(R.id.violateInfoTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Renders right away from the locally held order, before any server reply arrives.
        abstractOrderHandler.sendEmptyMessage(MSG_UPDATE_VIEW);

        // Refresh the order status and remaining time from the server.
        if (null != this.getMyOrder()) {
            // getMyOrder reloads myOrder from OrderManager, so the request uses the id of the
            // order just loaded.
            ClientSession.getInstance().asynGetResponse(new GetExpiresTimeRequest(myOrder.getOrderId()), new IResponseListener() {

                @Override
                public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                    GetExpiresTimeResponse getr = (GetExpiresTimeResponse) response;
                    // Only a non-null reply with status 0 is applied; otherwise the order is left
                    // as it was and no second refresh is posted.
                    if (null != getr && 0 == getr.getStatus()) {
                        // A status of -1 is not copied, and an empty expiry string is not copied
                        // either, so the local values stay in those cases.
                        if (-1 != getr.getOrderStatus()) {
                            myOrder.setOrderStatus(getr.getOrderStatus());
                        }
                        if (!StringUtils.isEmpty(getr.getExpiresTime())) {
                            myOrder.setRemainingTime(getr.getExpiresTime());
                        }
                        // Posting through the handler runs updateView on the looper the handler
                        // was created on, rather than on whatever thread calls this listener.
                        abstractOrderHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
                    }

                }
            }, null, null);
        }
    }

    /**
     * Lets section views built by subclasses reach the page's scroll container.
     */
    public ScrollView getParentScrollView() {
        return scrollView;
    }

    /**
     * Called on every refresh, not once, with the template's title bar.
     */
    public abstract void setTitleNavBar(TitleNavBarView titleNavBar);

    /**
     * 带标题栏，只要继承就行
     */
    protected void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
        setTitleNavBar(titleNavBarView);
    }

    private static final int MSG_UPDATE_VIEW = 1;
    /**
     * Created during activity construction without an explicit looper, so it is bound to that
     * thread's looper; both onResume and the server reply route refreshes through it.
     */
    protected Handler abstractOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_VIEW:
                    updateView();
                    break;
            }
        }
    };

    private void updateView() {
        // Sections are rebuilt on each call: every hook is asked again and the matching container
        // is emptied and refilled.
        setTitleNavBar();
        updateMyPayStatus();
        updatemoduleView(completeProofLl, completeProofFl, getCompleteProofView());
        updatemoduleView(orderStatusFl, getOrderStatusView());
        updatemoduleView(orderInfoPeccancyLl, orderInfoPeccancyFl, getOrderInfoPeccancyView());
        updatemoduleView(orderPersonInfoLl, orderPersonInfoFl, getOrderPersonInfoView());
        updatemoduleView(orderServiceInfoLl, orderServiceInfoFl, getOrderServiceInfoView());
        updatemoduleView(orderInfoCostLl, orderInfoCostFl, getOrderInfoCostView());
        updatemoduleView(orderUploadPictureLl, orderUploadPictureFl, getUpdataPictureView());
        updatemoduleView(protocolFl, getProtocolView());
        updatePayBarView();
        updateTotalCountTv();
    }

    private void updateTotalCountTv() {
        // The visibility set from the violation list is always replaced by the isShowTotalCountTv
        // branch below, so the list only decides the text; e.g. six violations put "6" into
        // order_violation_count.
        ArrayList<Violation> violations = myOrder.getViolations();
        if (null != violations) {
            totalCountTv.setVisibility(View.VISIBLE);
            totalCountTv.setText(String.format(getString(R.string.order_violation_count), "" + violations.size()));
        } else {
            totalCountTv.setVisibility(View.INVISIBLE);
        }

        if (isShowTotalCountTv()) {
            totalCountTv.setVisibility(View.VISIBLE);
        } else {
            totalCountTv.setVisibility(View.INVISIBLE);
        }
    }

    private void updateMyPayStatus() {
        // Valid steps are 1 to 5 inclusive; e.g. a status of 0 or 6 is shown as step 1.
        int status = getPayStatus();
        if (status < 1 || status > 5) {
            // Fall back to the first status for values out of range.
            status = 1;
        }
        myPayStatusView.setStatus(status);
    }

    /**
     * Two-container form: on null the whole LinearLayout is hidden, otherwise the FrameLayout's
     * content is replaced by the given view.
     */
    private void updatemoduleView(LinearLayout ll, FrameLayout fl, View view) {
        if (null == view) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated refreshes from stacking copies of a section and
            // detaches the previous view before the new one is added.
            fl.removeAllViews();
            fl.addView(view);
        }
    }

    /**
     * Single-container form for sections without an outer LinearLayout.
     */
    private void updatemoduleView(FrameLayout fl, View view) {
        if (null == view) {
            fl.setVisibility(View.GONE);
        } else {
            fl.setVisibility(View.VISIBLE);
            fl.removeAllViews();
            fl.addView(view);
        }
    }

    private void updatePayBarView() {
        // The hook is called twice, so the listener attached is the one returned by the second
        // call.
        if (null == getOrderSubmitClickListener()) {
            payBarLl.setVisibility(View.GONE);
        } else {
            payBarLl.setVisibility(View.VISIBLE);
            orderSubmit.setOnClickListener(getOrderSubmitClickListener());
        }
    }

    /**
     * Default hooks return null, which hides their section; subclasses override the ones they
     * need.
     */
    public View getCompleteProofView() {
        return null;
    }

    public View getOrderStatusView() {
        return null;
    }

    public View getOrderInfoPeccancyView() {
        return null;
    }

    public View getOrderPersonInfoView() {
        return null;
    }

    public View getOrderServiceInfoView() {
        return null;
    }

    public View getUpdataPictureView() {
        return null;
    }

    public View getOrderInfoCostView() {
        return null;
    }

    public View getProtocolView() {
        return null;
    }

    public View.OnClickListener getOrderSubmitClickListener() {
        return null;
    }

    /**
     * The step shown in the pay status view; values outside 1 to 5 are clamped to 1.
     */
    public abstract int getPayStatus();

    /**
     * Decides the final visibility of the violation count text on every refresh.
     */
    public abstract boolean isShowTotalCountTv();

    /**
     * Reloads the order from OrderManager on each call and stores it in myOrder, replacing the
     * previous reference.
     */
    public Order getMyOrder() {
        myOrder = OrderManager.getInstance().getOrder();
        return myOrder;
    }

    /**
     * Builds an in-memory order with six identical violations, a percentage-based pay scheme and a
     * remaining time one minute ahead, formatted as yyyy-MM-dd HH:mm:ss.
     */
    private Order getTestOrder() {
        Order order = new Order();
        // Violations.
        ArrayList<Violation> al = new ArrayList<Violation>();
        al.add(getV());
        al.add(getV());
        al.add(getV());
        al.add(getV());
        al.add(getV());
        al.add(getV());
        order.setViolations(al);

        PayScheme ps = new PayScheme();
        ps.setAgentId(101);
        ps.setAgentName("张三(先生)");
        ps.setMobilePhone("11111111111");
        ps.setNumberOfDays(2);
        ps.setTollAmount("30%");
        ps.setTollAmountNumeric("0.3");
        ps.setTollMethod(2);
        order.setPayScheme(ps);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 60 * 1000 ms is one minute after the current time.
        long remainTime = System.currentTimeMillis() + 60 * 1000;
        Date date = new Date(remainTime);
        order.setRemainingTime("" + format.format(date));
        return order;
    }

    /**
     * Sample violation with a fixed fine of 100 and zero points.
     */
    private Violation getV() {
        Violation v = new Violation();
        v.setDateTime("2104/08/13 24:00");
        v.setDescription("测试测试测试测试测试测试测试测试测试测试");
        v.setFines(new BigDecimal(100));
        v.setPoints("0");
        v.setPlateNo("京N1234");
        v.setLocation("北京海淀区知春路坏交口");
        return v;
    }
}
