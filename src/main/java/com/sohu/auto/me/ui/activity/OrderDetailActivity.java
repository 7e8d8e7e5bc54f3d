/*
 * Shows one order's details. After router injection fills orderId, orderTime and lpn, onInitView
 * binds the views and attaches an OrderDetailAdapter whose callback can open voucher images or
 * reveal the supplement button. It then loads the detail for orderId with the session token, with
 * the loading indicator running throughout. A successful load hands the response and orderTime to
 * the adapter and keeps the first order's code for the supplement screen. A failure or a response
 * without an order list shows the empty view.
 */
package com.sohu.auto.me.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.order.OrderDetailResp;
import com.sohu.auto.me.net.AccountAPI;
import com.sohu.auto.me.ui.adapter.OrderDetailAdapter;
import com.sohu.auto.news.entity.PicDetailItem;
import com.sohu.auto.news.entity.PicList;
import com.sohu.auto.violation.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route( path = "/me/orderDetail")
public class OrderDetailActivity extends BaseActivity {

    private ImageView ivKefu;
    private LinearLayout llNoContent;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvSupply;
    private RecyclerView mRecyclerView;
    private OrderDetailAdapter mAdapter;

    /**
     * The code of the first order in the last response. It stays null until a response provides
     * one, and it is sent as "orderCoder" to the supplement screen.
     */
    private String mOrderCode;

    /**
     * These fields are package-private because the generated injector in this package assigns them
     * directly; a missing extra leaves orderId at 0.
     */
    @Autowired(name = "orderId")
    long orderId;

    @Autowired(name = "orderTime")
    long orderTime;

    @Autowired(name = "lpn")
    String lpn;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        // Must run first: loadDetailInfo reads orderId and orderTime, and the supplement click
        // reads lpn.
        RouterManager.getInstance().inject(this);

        ivClose = findViewById(R.id.iv_close);
        ivKefu = findViewById(R.id.iv_kefu);
        tvTitle = findViewById(R.id.tv_top_title);
        mRecyclerView = findViewById(R.id.rv_violations);
        llNoContent = findViewById(R.id.ll_no_content);
        tvSupply = findViewById(R.id.tv_supply_fee_info);

        mAdapter = new OrderDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallback(new OrderDetailAdapter.Callback() {
            @Override
            public void onVoucherCheck(List<String> vouchers) {
                showVoucher(vouchers);
            }

            @Override
            public void showSupplyButton(boolean supplyExtra) {
                // This only ever shows the button; a false value leaves its visibility as it was.
                if (supplyExtra) {
                    tvSupply.setVisibility(View.VISIBLE);
                }
            }
        });


        tvTitle.setText(getResources().getString(R.string.order_detail));
        ivClose.setImageResource(R.mipmap.icon_back_arrow_black);



        initListener();

        loadDetailInfo();

    }

    private void initListener() {

        ivClose.setOnClickListener(v -> finish());

        ivKefu.setOnClickListener(v -> {
            StatisticsUtils.umentStat("Customer_service","Source","order_details");
            DataUtils.openCheCheSDK("SupplyInfo","补充资料");
        });

        tvSupply.setOnClickListener(v -> {
            StatisticsUtils.umentStat("Supplement","Source","order_details");
            DataUtils.removeDuplicate();
            // The route gets the order code from the last load, the injected plate, and
            // isSupplyExtra as the string "true".
            RouterManager.getInstance().createUri("/violation/supplyInfo")
                    .addParams("orderCoder", mOrderCode)
                    .addParams("lpn", lpn)
                    .addParams("isSupplyExtra", String.valueOf(true))
                    .buildByUri();
        });
    }

    private void loadDetailInfo() {
        // Every branch of the subscriber below calls stopLoading, so the indicator ends whether
        // the load succeeds or fails.
        startLoading();
        AccountAPI.getInstance().getOrderDetail(Session.getInstance().getAuthToken(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new NetSubscriber<OrderDetailResp>() {
                    @Override
                    public void onSuccess(OrderDetailResp data) {
                        // A response without orderList shows the empty view; a list that is
                        // present but empty still goes to the adapter.
                        if (data == null || data.orderList == null) {
                            llNoContent.setVisibility(View.VISIBLE);
                        } else {
                            mAdapter.setDataList(data,orderTime);
                            // The code is taken only when every step down to wzOrder is non-null;
                            // otherwise mOrderCode keeps its earlier value.
                            if (data.orderList != null && !data.orderList.isEmpty() && data.orderList.get(0) != null && data.orderList.get(0).wzOrder != null) {
                                mOrderCode = data.orderList.get(0).wzOrder.orderCode;
                            }
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        llNoContent.setVisibility(View.VISIBLE);
                        stopLoading();
                    }
                });

    }

    /**
     * 凭证详情
     */
    private void showVoucher(List<String> imgs) {
        // A null list does nothing, while an empty list still opens the viewer with no pictures.
        // Each URL becomes one PicDetailItem, in order.
        if (imgs != null) {
            ArrayList<PicDetailItem> picItems = new ArrayList<>();
            for (String url : imgs) {
                PicDetailItem item = new PicDetailItem();
                item.setUrl(url);
                picItems.add(item);
            }
            PicList picList = new PicList();
            picList.outPicItems = picItems;
            Gson gson = new Gson();
            String picListJson = gson.toJson(picList);

            // The picture list is sent as Gson JSON of a PicList. groupId and categoryId are left
            // empty, and position "0" opens the first image.
            RouterManager.getInstance()
                    .createUri("/home/homePicDetail")
                    .addParams("groupId", "")
                    .addParams("categoryId", "")
                    .addParams("picList", picListJson)
                    .addParams("position", "0")
                    .buildByUri();
        }
    }


}
