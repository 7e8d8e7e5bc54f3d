/*
 * Countdown panel with an optional refund-reason tip and two refund choices. After a confirm
 * dialog, the left button revokes with type 3 and the right with type 4. getConten inflates the
 * content, starts the countdown from the activity's order and styles the buttons, and update()
 * then sets their labels and listeners.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helpernew.widget.SimpleDialog;

public class OrderBusinessUntread extends AbstractOrderStatusView {

    private TextView remainingTimeTv;
    private TextView tipTv;
    private LinearLayout tipLl;
    private Context context;

    public OrderBusinessUntread(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Order fetched from the activity on each getConten call; the base class's copy is private and
     * separate.
     */
    private Order myOrder;

    @Override
    public View getConten() {
        // Inflated with no parent because update() adds it to the content slot. Each call builds a
        // new view and restarts the countdown on it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_business_untread, null);
        remainingTimeTv = (TextView) view.findViewById(R.id.remaining_time_tv);
        tipTv = (TextView) view.findViewById(R.id.tip_tv);
        tipLl = (LinearLayout) view.findViewById(R.id.tip_ll);
        myOrder = getMyOrder();
        startCountDownTime(remainingTimeTv, myOrder);
        // An empty refund reason hides the whole tip row.
        if (StringUtils.isEmpty(myOrder.getRefundReason())) {
            tipLl.setVisibility(View.GONE);
        } else {
            tipLl.setVisibility(View.VISIBLE);
            tipTv.setText(myOrder.getRefundReason());
        }
        setButton();
        return view;
    }

    /**
     * Runs from getConten(), before update() sets the labels and listeners, so only the styling is
     * set here. The right button gets 14dp text.
     */
    public void setButton() {
        Button left = getLeftBtn();
        Button right = getRButton();
        left.setBackgroundResource(R.drawable.wait_pay_right_btn_xml);
        left.setTextColor(context.getResources().getColor(R.color.W));
        right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    @Override
    public OnClickListener getLeftOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(1);
            }
        };
    }

    @Override
    public OnClickListener getRightOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(2);
            }
        };
    }

    @Override
    public String getLeftString() {
        return orderInfoActivity.getString(R.string.order_negotiation_chargebacks);
    }

    @Override
    public String getRightString() {
        return orderInfoActivity.getString(R.string.order_business_chargebacks);
    }

    /**
     * 退款
     *
     * @param type 类型
     */
    private void showAlertDialog(final int type) {
        SimpleDialog.getCustomAlertDialog(context, R.style.CustomDialog).setTitle("提示").setMessage(getTipContent(type)).setOkButton(
                context.getResources().getString(R.string.Ensure), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == type) {
                            revoke(3);
                        } else {
                            revoke(4);
                        }
                    }
                }).setCancelButton(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 退款提示
     *
     * @param type 类型
     * @return
     */
    private String getTipContent(int type) {
        // Type 1 gets the negotiation tip; any other value gets the business tip.
        String str = null;
        if (1 == type) {
            str = context.getResources().getString(R.string.order_negotiation_chargebacks_tip);
        } else {
            str = context.getResources().getString(R.string.order_business_chargebacks_tip);
        }
        return str;
    }
}
