/*
 * Countdown panel that reuses the businesses-pay layout, replaces its status and time texts with
 * the custom-untread strings, and shows no buttons because both listeners are null.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;

public class OrderCustomUntread extends AbstractOrderStatusView {

    private Context context;

    public OrderCustomUntread(Context context) {
        super(context);
        this.context = context;
    }

    private TextView remainingTimeTv;

    private TextView orderStatusTv;

    private TextView timeTv;

    private Order myOrder;

    @Override
    public View getConten() {
        // Inflated with no parent because update() adds it to the content slot. Each call builds a
        // new view and restarts the countdown on its remaining-time view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_businesses_pay, null);
        remainingTimeTv = (TextView) view.findViewById(R.id.remaining_time_tv);
        myOrder = getMyOrder();
        startCountDownTime(remainingTimeTv, myOrder);
        orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
        timeTv = (TextView) view.findViewById(R.id.time_tv);
        orderStatusTv.setText(context.getResources().getString(R.string.order_custom_untread));
        timeTv.setText(context.getResources().getString(R.string.order_custom_untread_time));
        return view;
    }

    @Override
    public OnClickListener getLeftOnClickListener() {
        return null;
    }

    @Override
    public OnClickListener getRightOnClickListener() {
        return null;
    }

    @Override
    public String getLeftString() {
        return null;
    }

    @Override
    public String getRightString() {
        return null;
    }
}
