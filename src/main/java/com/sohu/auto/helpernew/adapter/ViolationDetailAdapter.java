/*
 * Binds a list of Violation records to RecyclerView cards showing date, place, behaviour, deducted
 * points, fine and an optional pay button. The pay button's state comes from three inputs: the
 * violation's deductPoints, the supportAgentPay flag, and orderStatusMap, which maps a violation
 * id written as a string to an order value. Clicks go to the OnPayListener, which must be
 * registered before a visible button is tapped. Each setter replaces its state and redraws all
 * rows.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.violate.Violation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章详情Adapter
 */

public class ViolationDetailAdapter extends BaseAdapter{

    /**
     * Receives both kinds of pay-button click, payFine and checkOrder.
     */
    private OnPayListener onPayListener;

    /**
     * 是否支持代缴罚款业务
     */
    private boolean supportAgentPay = false;

    public interface OnPayListener {
        /**
         * 跳转支付界面
         * @param violation 违章信息
         */
        void payFine(Violation violation, int index);

        /**
         * 跳转订单详情界面
         */
        void checkOrder(int orderId);
    }

    private Context mContext;
    private List<Violation> violations;
    /**
     * Starts empty, so with agent pay on, every button stays hidden until setOrderStatusMap
     * supplies values.
     */
    private Map<String,Integer> orderStatusMap;

    public ViolationDetailAdapter(Context mContext, List<Violation> violations) {
        this.mContext = mContext;
        this.violations = violations;
        this.orderStatusMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fragment_violation_detail_card_view, parent, false));
    }

    public void updateViolations(List<Violation> violations) {
        this.violations = violations;
        notifyDataSetChanged();
    }

    public  void setSupportAgentPay(boolean support) {
        supportAgentPay = support;
        notifyDataSetChanged();
    }

    public void setOrderStatusMap(Map<String, Integer> orderStatusMap) {
        // Stores the caller's map by reference. A missing key counts as having no order, the same
        // as any negative value.
        this.orderStatusMap = orderStatusMap;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return violations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.tvDate.setText(formatDate(violations.get(position).time));
        itemViewHolder.tvAddress.setText(violations.get(position).address);
        itemViewHolder.tvBehavior.setText(violations.get(position).behavior);
        // Violations with more than zero deducted points never get a pay button. Null or zero
        // points fall through to the agent-pay check.
        if (violations.get(position).deductPoints != null && violations.get(position).deductPoints > 0) {
            itemViewHolder.tvPay.setVisibility(View.GONE);
        } else if (supportAgentPay) {
            itemViewHolder.tvPay.setVisibility(View.VISIBLE);
            int orderId;
            // The lookup falls back to -1 for ids absent from the map. orderId is assigned once in
            // either branch, so the lambda below can capture it.
            if(orderStatusMap.get(violations.get(position).id + "") != null) orderId = orderStatusMap.get(violations.get(position).id + "");
            else orderId = -1;
            // Worked cases: value 0 shows the pay-fine label and calls payFine with the violation
            // and its position. Value 57 shows the view-order label and calls checkOrder(57). -1
            // or any other negative value hides the button.
            if (orderId == 0) {
                itemViewHolder.tvPay.setText("去缴罚款");
                itemViewHolder.tvPay.setOnClickListener(view -> onPayListener.payFine(violations.get(position), position));
            } else if (orderId > 0){
                itemViewHolder.tvPay.setText("查看订单");
                itemViewHolder.tvPay.setOnClickListener(view -> onPayListener.checkOrder(orderId));
            } else {
                itemViewHolder.tvPay.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.tvPay.setVisibility(View.GONE);
        }
        // Points and fine follow the same pattern: a known value in large red text, or a
        // not-provided placeholder in smaller grey text. Both branches set size and colour because
        // the view may be recycled.
        if (violations.get(position).deductPoints != null) {
            itemViewHolder.tvPoints.setText(violations.get(position).deductPoints + "");
            itemViewHolder.tvPoints.setTextSize(18);
            itemViewHolder.tvPoints.setTextColor(ContextCompat.getColor(mContext, R.color.R1));
        } else {
            itemViewHolder.tvPoints.setText("交管局未提供");
            itemViewHolder.tvPoints.setTextSize(14);
            itemViewHolder.tvPoints.setTextColor(ContextCompat.getColor(mContext, R.color.G3));
        }
        if (violations.get(position).fineNumber != null) {
            itemViewHolder.tvFine.setText(violations.get(position).fineNumber + "");
            itemViewHolder.tvFine.setTextSize(18);
            itemViewHolder.tvFine.setTextColor(ContextCompat.getColor(mContext, R.color.R1));
        } else {
            itemViewHolder.tvFine.setText("交管局未提供");
            itemViewHolder.tvFine.setTextSize(14);
            itemViewHolder.tvFine.setTextColor(ContextCompat.getColor(mContext, R.color.G3));
        }
    }

    /**
     * 时间戳格式化
     * @param time 时间戳
     * @return 2017-03-18 12:00 格式
     */
    private String formatDate(long time) {
        // The timestamp is treated as epoch milliseconds and printed in the device's default time
        // zone. A new formatter is created on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * item view holder
     */
    private class ItemViewHolder extends BaseViewHolder {
        TextView tvDate;
        TextView tvAddress;
        TextView tvBehavior;
        TextView tvPoints;
        TextView tvFine;
        TextView tvPay;
        RelativeLayout rlPoints;
        RelativeLayout rlFine;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_date);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_address);
            tvBehavior = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_behavior);
            tvPoints = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_points);
            tvFine = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_fine);
            tvPay = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_pay);
            rlPoints = (RelativeLayout) itemView.findViewById(R.id.rl_violation_detail_item_deduct_point);
            rlFine = (RelativeLayout) itemView.findViewById(R.id.rl_violation_detail_item_fine);
        }
    }

    public void setOnPayListener(OnPayListener onPayListener){
        this.onPayListener = onPayListener;
    }

}
