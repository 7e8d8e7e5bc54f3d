/*
 * Builds the order detail screen: AbstractOrderActivity asks for each section through the
 * overridden getters. Each getter creates a module for status, person, service, cost or violation
 * and returns its view, passing the shared myHandler and this activity. The status module is
 * chosen from the order status code, and it is kept in aosv so that activity results can be
 * forwarded to it. The two photo grids, for photos the user uploaded later and the agent's payment
 * proof, are built once and reused, and their bitmaps are recycled in onDestroy. getPayStatus and
 * setTitleNavBar also branch on the same order status code.
 */
package com.sohu.auto.helper.modules.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.adapter.ImageGridAdapter;
import com.sohu.auto.helper.modules.pay.payView.OrderInfoCostView;
import com.sohu.auto.helper.modules.pay.payView.OrderModule;
import com.sohu.auto.helper.modules.pay.payView.OrderPersonInfoView;
import com.sohu.auto.helper.modules.pay.payView.OrderServiceInfoView;
import com.sohu.auto.helper.modules.pay.payView.OrderViolateView;
import com.sohu.auto.helper.modules.pay.payView.status.AbstractOrderStatusView;
import com.sohu.auto.helper.modules.pay.payView.status.OrderBusinessUntread;
import com.sohu.auto.helper.modules.pay.payView.status.OrderBusinessesPay;
import com.sohu.auto.helper.modules.pay.payView.status.OrderComplete;
import com.sohu.auto.helper.modules.pay.payView.status.OrderCompleteCommented;
import com.sohu.auto.helper.modules.pay.payView.status.OrderCustomUntread;
import com.sohu.auto.helper.modules.pay.payView.status.OrderNoPayClose;
import com.sohu.auto.helper.modules.pay.payView.status.OrderUntreadClose;
import com.sohu.auto.helper.modules.pay.payView.status.OrderWaitConfirm;
import com.sohu.auto.helper.modules.pay.payView.status.OrderWaitPay;
import com.sohu.auto.helper.modules.pay.payView.status.OrderWaitPayOverduefine;
import com.sohu.auto.helper.modules.pay.payView.status.OrderWaitRefund;
import com.sohu.auto.helper.modules.pay.payView.status.OrderWaitUploadPicture;
import com.sohu.auto.helper.modules.pay.view.ImagePreviewGrid;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.event.PayViolationEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderInfoActivity extends AbstractOrderActivity implements ImageGridAdapter.ImageManageMethod {
    private ImagePreviewGrid mUserImagePreviewGrid;//补传照片
    private ImagePreviewGrid mAgentImagePreviewGrid;//代缴照片
    private boolean back2orderList = false;//是否返回订单列表
    private AbstractOrderStatusView aosv;

    /**
     * This handler adds nothing to the default handling. It is what every section module receives
     * from getView.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // When the bundle or the "from_order_list" key is missing, back2orderList stays false.
            back2orderList = bundle.getBoolean("from_order_list", false);
        }
    }

    @Override
    public View getOrderStatusView() {
        // getStatusView also stores the chosen module in aosv, which onActivityResult depends on.
        OrderModule orderModule = getStatusView();
        return (orderModule == null ? null : orderModule.getView(myHandler, this));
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
        OrderModule orderModule = new OrderInfoCostView(this);

        return orderModule.getView(myHandler, this);
    }

    @Override
    public View getOrderInfoPeccancyView() {
        OrderModule orderModule = new OrderViolateView(this);

        return orderModule.getView(myHandler, this);
    }

    @Override
    public View getCompleteProofView() {

        // The null check uses myOrder, while the list shown comes from OrderManager's current
        // order. With no agent images the section is null.
        return (myOrder.getAgentImages()==null?null:prepareImagePreviewGallery(OrderManager.getInstance().getOrder().getAgentImages(), false));
    }

    @Override
    public View getUpdataPictureView() {

        return (myOrder.getUserImages()==null?null:prepareImagePreviewGallery(OrderManager.getInstance().getOrder().getUserImages(), true));

    }

    /**
     * 构造图片预览网格，已构造过则直接复用
     *
     * @param urlArray 图片地址
     * @param isUserImagePreviewGrid true 为补传照片，false为代缴照片
     */
    private ImagePreviewGrid prepareImagePreviewGallery(ArrayList<String> urlArray, boolean isUserImagePreviewGrid) {

        ImagePreviewGrid imagePreviewGrid;
        if (isUserImagePreviewGrid) {

            if (mUserImagePreviewGrid == null) {
                mUserImagePreviewGrid = new ImagePreviewGrid(mContext, autoApplication, urlArray, null, null, this);
            }
            imagePreviewGrid = mUserImagePreviewGrid;
        } else {

            if (mAgentImagePreviewGrid == null) {
                mAgentImagePreviewGrid = new ImagePreviewGrid(mContext, autoApplication, urlArray, null, null, this);
            }
            imagePreviewGrid = mAgentImagePreviewGrid;
        }


        return imagePreviewGrid;
    }

    @Override
    public int getPayStatus() {
        // Order status codes are folded into a smaller pay status. For example, 1, -1 and 10 give
        // 2, 3 gives 4, and 4 or 5 give 5. The codes listed for 3, code 0 and any unlisted code
        // all keep the default of 3.
        int status = 3;
        switch (getMyOrder().getOrderStatus()) {
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2://退款中
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                status = 3;
                break;
            case 1:
            case -1:
            case 10:
                status = 2;
                break;
            case 0:
                status = 3;
                break;
            case 3:
                status = 4;
                break;
            case 4:
            case 5:
                status = 5;
                break;
        }
        return status;
    }

    @Override
    public void setTitleNavBar(TitleNavBarView title) {
        title.setMessage(getResString(R.string.order_info_title));
        title.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // For statuses 1, 10 and -1, the same codes that getPayStatus maps to 2, the right button
        // has no text and no listener. Every other status gets a complain button that opens
        // AgentComplainActivity.
        if (1 == getMyOrder().getOrderStatus() || 10 == getMyOrder().getOrderStatus() || -1 == getMyOrder().getOrderStatus()) {
            title.setOkButton("", -1, null);
        } else {
            title.setOkButton(getResString(R.string.complain), -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.IntentRightToLeft(OrderInfoActivity.this, AgentComplainActivity.class, 0, null);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity("com.sohu.auto.helper.modules.pay.OrderInfoActivity");

    }

    private AbstractOrderStatusView getStatusView() {

        // OrderComplete is the fallback for status 0 and for any code not listed below. For 4 and
        // 5, a comment status of 0 keeps OrderComplete, and any other value, such as the 1 set
        // after a successful rating, selects OrderCompleteCommented. For 10 and -1, a
        // PayViolationEvent(2) is posted on the default EventBus each time this method runs.
        aosv = new OrderComplete(this);
        switch (getMyOrder().getOrderStatus()) {
            case 1:
                aosv = new OrderWaitPay(this);
                break;
            case 6:
                aosv = new OrderWaitPayOverduefine(this);
                break;
            case 0:
                break;
            case 2:
            case 7:
            case 9:
                aosv = new OrderBusinessesPay(this);
                break;
            case 3:
                aosv = new OrderWaitConfirm(this);
                break;
            case 8:
                aosv = new OrderWaitUploadPicture(this);
                break;
            case 4:
            case 5:
                if (getMyOrder().getCommentStatus() == 0) {//未评论
                    aosv = new OrderComplete(this);
                } else {
                    aosv = new OrderCompleteCommented(this);
                }
                break;
            case -5:
            case -2://退款中
            case -7:
            case -6:
            case -4:
            case -3:
            case 12:
            case 13:
            case 15:
                aosv = new OrderWaitRefund(this);
                break;
            case 11:
                aosv = new OrderBusinessUntread(this);
                break;
            case 14:
                aosv = new OrderCustomUntread(this);
                break;
            case 16:
                aosv = new OrderUntreadClose(this);
                break;
            case 10:
            case -1:
                EventBus.getDefault().post(new PayViolationEvent(2));
                aosv = new OrderNoPayClose(this);
                break;
        }
        return aosv;
    }

    public void updataView() {
        // The refresh is requested by sending an empty message with what code 1 to
        // abstractOrderHandler, not by rebuilding views here.
        abstractOrderHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the status module that getStatusView built last. Until that has run, aosv
        // is null and nothing is forwarded.
        if (aosv != null)
            aosv.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onPreview() {

    }

    @Override
    public boolean isShowTotalCountTv() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Like the rating screen, this screen pairs Umeng's onResume and onPause so its session is
        // timed.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // 释放图片预览中的bitmap对象
        if(mUserImagePreviewGrid!=null){
            // Only grids that were actually built are recycled, and this happens before the
            // superclass tears the activity down.
            mUserImagePreviewGrid.getmAdapter().recycleBmp();
        }
        if(mAgentImagePreviewGrid!=null){
            mAgentImagePreviewGrid.getmAdapter().recycleBmp();
        }
        super.onDestroy();

    }


}
