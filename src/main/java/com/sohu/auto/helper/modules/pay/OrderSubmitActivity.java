/*
 * Collects and submits a traffic-violation payment order by supplying each section view of the
 * AbstractOrderActivity form. Every section view is built by an OrderModule subclass and given the
 * same myHandler; a message with what == 1 refreshes the cost section. The submit button runs
 * checkOrder and builds a PayBill from the Order into OrderManager. It then posts OrderManager's
 * pay order through ViolationPaymentNetwork. On success the server's fields are copied into the
 * Order, a PayViolationEvent(1) is posted and OrderPayActivity is opened; on failure the server's
 * ERRMSG is shown as a toast.
 */
package com.sohu.auto.helper.modules.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.payView.OrderInfoCostView;
import com.sohu.auto.helper.modules.pay.payView.OrderModule;
import com.sohu.auto.helper.modules.pay.payView.OrderPersonInfoView;
import com.sohu.auto.helper.modules.pay.payView.OrderProtocolView;
import com.sohu.auto.helper.modules.pay.payView.OrderServiceInfoView;
import com.sohu.auto.helper.modules.pay.payView.OrderViolateView;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.entity.OrderSubmitResponse;
import com.sohu.auto.helpernew.entity.PayBill;
import com.sohu.auto.helpernew.event.PayViolationEvent;
import com.sohu.auto.helpernew.network.service.ViolationPaymentNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * OrderSubmitActivity类
 * 
 */
public class OrderSubmitActivity extends AbstractOrderActivity {

    /**
     * Set only by getOrderInfoCostView; myHandler dereferences it, so that method must have run
     * before any what == 1 message arrives.
     */
    private OrderInfoCostView orderInfoCostView;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity and handleMessage runs there.
     */
    private Handler myHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1 has an effect (refresh the cost view); any other code is ignored.
            switch (msg.what) {
            case 1:
                orderInfoCostView.updateView();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public int getPayStatus() {
        return 1;
    }

    @Override
    public void setTitleNavBar(TitleNavBarView titleNavBarView) {
        titleNavBarView.setMessage(getResString(R.string.order_info_fill_title));
        // Empty text and -1 are passed for the cancel button; its click closes this screen through
        // closeActivity using this class's name.
        titleNavBarView.setCancelButton("", -1, v -> closeActivity(OrderSubmitActivity.class.getName()));
    }

    @Override
    public View getProtocolView() {
        OrderModule orderModule = new OrderProtocolView(this);
        return orderModule.getView(myHandler, this);
    }

    @Override
    public boolean isShowTotalCountTv() {
        return false;
    }

    @Override
    public View getOrderInfoPeccancyView() {
        // A null list or one violation gets the plain heading; two or more (for example 3) get the
        // heading that asks the user to choose.
        if ((myOrder.getViolations() != null) && (myOrder.getViolations().size() > 1)) {
            violateInfoTitle.setText("选择违章信息");
        } else {
            violateInfoTitle.setText("违章信息");
        }
        OrderModule orderModule = new OrderViolateView(this);
        return orderModule.getView(myHandler, this);
    }

    @Override
    public View getOrderPersonInfoView() {
        OrderModule orderModule = new OrderPersonInfoView(this);
        return orderModule.getView(myHandler, this);
    }

    @Override
    public View getOrderServiceInfoView() {
        OrderModule orderModule = new OrderServiceInfoView(this);
        return orderModule.getView(myHandler, this);
    }

    @Override
    public View getOrderInfoCostView() {
        orderInfoCostView = new OrderInfoCostView(this);
        return orderInfoCostView.getView(myHandler, this);
    }

    @Override
    public View.OnClickListener getOrderSubmitClickListener() {
        // The click only calls submit, which validates before any network call.
        return v -> submit();
    }

    /**
     * Does nothing beyond the toast from checkOrder when validation fails; only a valid order
     * reaches the network.
     */
    public void submit(){
        if (checkOrder()) {
            Order order = getMyOrder();
            PayBill bill = new PayBill();
            bill.gender = order.getGender();
            bill.mobile = order.getMobile();
            bill.name = order.getName();
            bill.totalAmount = order.getTotalAmount();
            bill.totalFines = order.getTotalFines();
            bill.totalServiceCharge = order.getTotalServiceCharge();
            // The bill is stored on OrderManager before getPayOrder is read, so the payload
            // serialized below includes these contact and amount fields.
            OrderManager.getInstance().setBill(bill);
            Gson gson = new Gson();
            // Gson builds the JSON text and fastjson re-parses it into the JSONObject type that
            // submitOrder takes, so the field names come from Gson's serialization.
            String jsonString = gson.toJson(OrderManager.getInstance().getPayOrder());
            JSONObject json = JSON.parseObject(jsonString);
            ViolationPaymentNetwork.getInstance().submitOrder(Session.getInstance(this).getSaid(), json, new Callback<OrderSubmitResponse>() {
                @Override
                public void success(OrderSubmitResponse orderSubmitResponse, Response response) {
                    // The reply is written into the same Order that getMyOrder returns, which the
                    // pay screen opened next works from; getPayScheme must be non-null here.
                    getMyOrder().setOrderStatus(orderSubmitResponse.orderStatus);
                    getMyOrder().setRemainingTime(orderSubmitResponse.expiresTime);
                    getMyOrder().setOrderId(orderSubmitResponse.orderId);
                    getMyOrder().setBillId(orderSubmitResponse.billId);
                    getMyOrder().setOrderTime(orderSubmitResponse.orderTime);
                    getMyOrder().getPayScheme().setMobilePhone(orderSubmitResponse.mobilePhone);
                    // The event is posted before the pay screen starts.
                    EventBus.getDefault().post(new PayViolationEvent(1));
                    startPayActivity();
                }

                @Override
                public void failure(RetrofitError error) {
                    // NetworkUtil turns the RetrofitError into JSON text, and its ERRMSG value
                    // becomes the toast text.
                    JSONObject jsonObject = JSONObject.parseObject(NetworkUtil.parseToJsonError(error));
                    HandlerToastUI.getHandlerToastUI(mContext, jsonObject.getString("ERRMSG"));
                }

            });
        }
    }

    private void startPayActivity() {
        // Asks closeActivity to close this screen and SelectAgentActivity by class name before
        // OrderPayActivity is started.
        closeActivity("com.sohu.auto.helper.modules.pay.OrderSubmitActivity", "com.sohu.auto.helper.modules.pay.SelectAgentActivity");
        Intent intent = new Intent();
        intent.setClass(this, OrderPayActivity.class);
        startActivity(intent);
    }

    private void showOrderErr(int errCode) {
        String errStr = "订单提交失败";
        switch (errCode) {
        case -7:
            errStr = getString(R.string.order_submit_err_7);
            break;
        case -6:
            errStr = getString(R.string.order_submit_err_6);
            break;
        case -5:
            errStr = getString(R.string.order_submit_err_5);
            break;
        case -4:
            errStr = getString(R.string.order_submit_err_4);
            break;
        case -3:
            errStr = getString(R.string.order_submit_err_3);
            break;
        case -2:
            errStr = getString(R.string.order_submit_err_2);
            break;
        case -1:
            errStr = getString(R.string.order_submit_err_1);
            break;

        default:
            break;
        }

        HandlerToastUI.getHandlerToastUI(mContext, errStr);
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast and returning false. A
     * missing name and a missing mobile share the same message, so an order with a name but an
     * empty mobile shows the person-info message.
     */
    private boolean checkOrder() {
        Order mOrder = getMyOrder();
        if (!mOrder.isViolationIsSelected()) {
            HandlerToastUI.getHandlerToastUI(this, getString(R.string.order_err_select_violation));
            return false;
        } else if (StringUtils.isEmpty(mOrder.getName())) {
            HandlerToastUI.getHandlerToastUI(this, getString(R.string.order_err_person_info));
            return false;
        } else if (StringUtils.isEmpty(mOrder.getMobile())) {
            HandlerToastUI.getHandlerToastUI(this, getString(R.string.order_err_person_info));
            return false;
        } else if (!mOrder.isAgreeProtocol()) {
            HandlerToastUI.getHandlerToastUI(this, getString(R.string.order_err_protocol));
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired across the two lifecycle methods.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
