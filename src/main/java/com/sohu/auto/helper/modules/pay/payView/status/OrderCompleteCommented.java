/*
 * Panel for a completed order that shows the complete layout unchanged and no buttons, since both
 * listeners are null.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sohu.auto.helper.R;

public class OrderCompleteCommented extends AbstractOrderStatusView {

    private Context context;

    public OrderCompleteCommented(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getConten() {
        return LayoutInflater.from(context).inflate(R.layout.view_order_status_complete, null);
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
