/*
 * Lists violation payment orders. Each row shows the plate, how many orders it includes, the
 * creation time and the fee. The divider is hidden on the last row. Tapping a row logs the
 * "Order_list" stat and routes to the order detail screen with the id, creation time and plate.
 */
package com.sohu.auto.me.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.order.ViolationOrderEntity;

import java.text.DecimalFormat;

public class MyOrderAdapter extends SHBaseAdapter<ViolationOrderEntity> {
    @Override
    public BaseViewHolder<ViolationOrderEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(R.layout.my_order_item, parent, false);
    }

    class ViewHolder extends BaseViewHolder<ViolationOrderEntity> {

        private TextView  tvLpn;
        private TextView  tvViolationCount;
        private TextView  tvOrderTime;
        private TextView  tvFee;
        private View      vDivider;

        public ViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
            tvLpn = (TextView) itemView.findViewById(R.id.tv_order_lpn);
            tvViolationCount = (TextView) itemView.findViewById(R.id.tv_violation_count);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            tvFee = (TextView) itemView.findViewById(R.id.tv_violation_fee);
            vDivider = itemView.findViewById(R.id.v_order_divider);
        }

        @Override
        public void setData(ViolationOrderEntity data, int position) {

            // A null item binds nothing, so a recycled holder keeps the previous row's texts,
            // divider state and click listener.
            if (data != null) {
                tvLpn.setText(data.lpn);
                tvViolationCount.setText("包含" + data.orderCount + "条代缴违章订单");
                // createdAt is unboxed with longValue, as id is in the click handler, so a null
                // value throws a NullPointerException.
                tvOrderTime.setText("下单时间 " + TimeUtils.formatDate(data.createdAt.longValue(), "yyyy-MM-dd HH:mm:ss"));
                // The pattern #.# keeps at most one decimal and drops trailing zeros. For example,
                // 7.0 shows as "¥ 7" and 7.26 as "¥ 7.3".
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                tvFee.setText("¥ " + decimalFormat.format(data.money));

                //最后一条item去掉下划线
                if (position == mItems.size() - 1) {
                    // Both branches are needed because holders are recycled. A holder once bound
                    // as the last row would otherwise keep its divider hidden.
                    vDivider.setVisibility(View.GONE);
                } else {
                    vDivider.setVisibility(View.VISIBLE);
                }
                // The lambda captures this bind's data, and each bind replaces the listener, so a
                // tap routes with the item currently shown.
                itemView.setOnClickListener(v -> {
                    StatisticsUtils.umentStat("Order_list",null,null);
                    RouterManager.getInstance()
                                 .createUri("/me/orderDetail")
                                 .addParams("orderId", String.valueOf(data.id.longValue()))
                                 .addParams("orderTime", String.valueOf(data.createdAt.longValue()))
                                 .addParams("lpn", data.lpn)
                                 .buildByUri();
                });

            }
        }
    }



}
