/*
 * Countdown panel with only a right button, which revokes the order with type 2 after the user
 * confirms a refund dialog. The left listener and label are null, so update() hides the left
 * button.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helpernew.widget.SimpleDialog;

public class OrderBusinessesPay extends AbstractOrderStatusView {

    private TextView remainingTimeTv;
    private Context context;

    public OrderBusinessesPay(Context context) {
        super(context);
        this.context = context;
    }

    private Order myOrder;

    @Override
    public View getConten() {
        // Builds a new content view and restarts the countdown each time update() calls this.
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_businesses_pay, null);
        remainingTimeTv = (TextView) view.findViewById(R.id.remaining_time_tv);
        myOrder = getMyOrder();
        startCountDownTime(remainingTimeTv, myOrder);
        return view;
    }

    @Override
    public OnClickListener getLeftOnClickListener() {
        return null;
    }

    @Override
    public OnClickListener getRightOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        };
    }

    @Override
    public String getLeftString() {
        return null;
    }

    @Override
    public String getRightString() {
        return context.getResources().getString(R.string.order_apply_cancel);
    }

    /**
     * 申请退款提示Dialog
     */
    private void showAlertDialog() {
        // Confirming revokes with type 2; the cancel listener runs no code.
        SimpleDialog.getCustomAlertDialog(context, R.style.CustomDialog).setTitle(context.getResources().getString(R.string.order_refund_title)).setMessage(
                context.getResources().getString(R.string.order_refund_msg)).setOkButton(context.getResources().getString(R.string.Ensure), new OnClickListener() {
            @Override
            public void onClick(View v) {
                revoke(2);
            }
        }).setCancelButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
