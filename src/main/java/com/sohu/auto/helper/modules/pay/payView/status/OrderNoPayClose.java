/*
 * Panel for an order closed without payment. It shows the complete layout with its title replaced
 * and tip hidden, has no buttons, and returns false from isShowIdAndTime so that update() hides
 * the order id and time rows.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class OrderNoPayClose extends AbstractOrderStatusView {

    private TextView titleTv;
    private TextView tipTv;
    private Context context;

    public OrderNoPayClose(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getConten() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_complete, null);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        tipTv = (TextView) view.findViewById(R.id.tip_tv);
        tipTv.setVisibility(View.GONE);
        // The title text is replaced with the no-pay-close string.
        titleTv.setText(context.getResources().getString(R.string.order_no_pay_close));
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

    /**
     * Overrides the base default of true.
     */
    @Override
    public boolean isShowIdAndTime() {
        return false;
    }
}
