/*
 * Lists the user's violation orders. onInitView binds the header views, wires the back and
 * customer-service buttons, attaches MyOrderAdapter to a vertical RecyclerView and calls
 * loadOrders. loadOrders fetches the orders for the session token off the main thread, then either
 * fills the adapter or shows the empty view. It runs again whenever the activity receives a new
 * intent.
 */
package com.sohu.auto.me.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.order.ViolationOrderEntity;
import com.sohu.auto.me.net.AccountAPI;
import com.sohu.auto.me.ui.adapter.MyOrderAdapter;
import com.sohu.auto.violation.utils.DataUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route( path = "/me/myOrder")
public class MyOrderActivity extends BaseActivity {

    private ImageView ivKefu;
    private LinearLayout llNoContent;
    private ImageView ivClose;
    private TextView tvTitle;
    private RecyclerView mRecyclerView;
    private MyOrderAdapter mAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_order;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        ivClose = findViewById(R.id.iv_close);
        ivKefu = findViewById(R.id.iv_kefu);
        tvTitle = findViewById(R.id.tv_top_title);
        mRecyclerView = findViewById(R.id.rv_orders);
        llNoContent = findViewById(R.id.ll_no_content);

        tvTitle.setText(getResources().getString(R.string.my_order));
        ivClose.setImageResource(R.mipmap.icon_back_arrow_black);

        initListener();

        mAdapter = new MyOrderAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        loadOrders();
    }

    private void initListener() {

        ivClose.setOnClickListener(v -> finish());

        ivKefu.setOnClickListener(v -> {
            // Records a statistics event with source "order_list", then opens the customer-service
            // SDK with the "MyOrder" entry and its title.
            StatisticsUtils.umentStat("Customer_service","Source","order_list");
            DataUtils.openCheCheSDK("MyOrder","我的订单");
        });
    }

    private void loadOrders() {
        // The auth token is read on every call, so a reload after logging in again uses the
        // current token.
        AccountAPI.getInstance().getMyOrderObservable(Session.getInstance().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<List<ViolationOrderEntity>>() {
                    @Override
                    public void onSuccess(List<ViolationOrderEntity> data) {
                        // A null list and an empty list both show the empty view; the adapter
                        // keeps whatever it showed before.
                        if (data == null || data.isEmpty()) {
                            llNoContent.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The empty view is hidden explicitly because an earlier load may have
                        // shown it.
                        llNoContent.setVisibility(View.GONE);
                        mAdapter.setData(data);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // Failure shows the same empty view as having no orders; there is no error
                        // message or retry.
                        llNoContent.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the existing instance reloads the list, so the orders refresh
        // without recreating the screen.
        loadOrders();
    }
}
