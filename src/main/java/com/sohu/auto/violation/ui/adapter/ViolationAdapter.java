/*
 * Binds Violation.ViolationDetail rows into the item_violation layout. Each ViolationViewHolder
 * copies the fine and date views' inflated layout params once at construction. Binding edits those
 * params in place for rows without a late fee and for the first row, so the copies are used to
 * restore them on other rows. The status badge comes from orderStatus when present, otherwise from
 * offerStatus.
 */
package com.sohu.auto.violation.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.Violation;

import java.text.DecimalFormat;

public class ViolationAdapter extends SHBaseAdapter<Violation.ViolationDetail> {

    @Override
    public BaseViewHolder<Violation.ViolationDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViolationViewHolder(R.layout.item_violation, parent, false);
    }

    public static class ViolationViewHolder extends BaseViewHolder<Violation.ViolationDetail> {

        private TextView tvDate;

        private TextView tvAddress;

        private TextView tvAffair;

        private TextView tvStatus;

        private TextView tvFine;

        private TextView tvPoints;

        private TextView tvLateFee;

        private TextView tvLateFeeTitle;

        private Context mContext;

        /**
         * Snapshot of tvFine's inflated params, restored on rows that show a late fee.
         */
        private RelativeLayout.LayoutParams mFineParams;

        /**
         * Snapshot of tvDate's inflated params, restored on every row except position 0.
         */
        private RelativeLayout.LayoutParams mDateParams;

        public ViolationViewHolder(int res, ViewGroup parent, boolean attach) {
            super(res, parent, attach);
            mContext = parent.getContext();
            tvDate = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_date);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_address);
            tvAffair = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_behavior);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvFine = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_fine);
            tvPoints = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_points);
            tvLateFee = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_late_fee);
            tvLateFeeTitle = (TextView) itemView.findViewById(R.id.tv_violation_detail_item_late_fee_title);
            // The copy constructor detaches the snapshots, so later in-place edits to the live
            // params leave them intact.
            mFineParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) tvFine.getLayoutParams());
            mDateParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) tvDate.getLayoutParams());
        }

        @Override
        public void setData(Violation.ViolationDetail feed, int position) {
            // A null feed or wzInfo leaves the holder showing whatever the recycled row last
            // displayed.
            if (feed != null && feed.wzInfo != null) {
                tvDate.setText(TimeUtils.formatDate(feed.wzInfo.wfsj, "yyyy-MM-dd HH:mm:ss"));
                tvAddress.setText(feed.wzInfo.wfdz);
                tvAffair.setText(feed.wzInfo.wfxwzt);
                tvFine.setText(String.valueOf(feed.wzInfo.fkje));
                tvPoints.setText(String.valueOf(feed.wzInfo.wfjfs));
                if (feed.lateFine != null && feed.lateFine > 0) {
                    // "#.#" keeps at most one decimal and drops a trailing zero, so 12.0 shows
                    // "12" and 3.26 shows "3.3".
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    tvLateFee.setText(decimalFormat.format(feed.lateFine));
                    tvLateFeeTitle.setVisibility(View.VISIBLE);
                    tvLateFee.setVisibility(View.VISIBLE);
                    // A fresh copy is used each time so the snapshot itself never becomes the
                    // live, mutable params.
                    tvFine.setLayoutParams(new RelativeLayout.LayoutParams(mFineParams));
                } else {
                    tvLateFeeTitle.setVisibility(View.GONE);
                    tvLateFee.setVisibility(View.GONE);
                    // Edits the live params in place: with the late fee hidden, the fine is
                    // aligned to the parent's right edge with no margin.
                    RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) tvFine.getLayoutParams();
                    params.removeRule(RelativeLayout.LEFT_OF);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = 0;
                    tvFine.setLayoutParams(params);
                }

                // If both statuses are null, tvStatus keeps the text and colors from the
                // previously bound row.
                if (feed.orderStatus != null) {
                    handleStatus(feed.orderStatus);
                } else if (feed.offerStatus != null) {
                    handleAvailability(feed.offerStatus);
                }

                // Only the first row has its margins zeroed; every other row gets a fresh copy of
                // the original params.
                if (position == 0) {
                    RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) tvDate.getLayoutParams();
                    params.setMargins(0,0,0,0);
                    tvDate.setLayoutParams(params);
                } else {
                    tvDate.setLayoutParams(new RelativeLayout.LayoutParams(mDateParams));
                }
            }
        }

        /**
         * Only 1 maps to "可代缴"; any other value, including 0, shows "不可代缴". The Integer is
         * unboxed, which relies on the caller's null check.
         */
        private void handleAvailability(Integer status) {
            if (status == 1) {
                tvStatus.setText("可代缴");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
                tvStatus.setBackgroundResource(R.drawable.bg_order_status_available);
            } else {
                tvStatus.setText("不可代缴");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cG3));
                tvStatus.setBackgroundResource(R.drawable.bg_order_status_cancel);
            }
        }

        /**
         * Values outside 1 to 6 match no case and leave the badge as it was.
         */
        private void handleStatus(int status) {
            switch (status) {
                case 1:
                    tvStatus.setText("待付款");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.B_3A8CFD));
                    tvStatus.setBackgroundResource(R.drawable.bg_order_status_wait);
                    break;
                case 2:
                    tvStatus.setText("办理中");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.bright_red));
                    tvStatus.setBackgroundResource(R.drawable.bg_order_status_doing);
                    break;
                case 3:
                    tvStatus.setText("已完成");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.bright_green));
                    tvStatus.setBackgroundResource(R.drawable.bg_order_status_finish);
                    break;
                case 4:
                    tvStatus.setText("退款中");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.cG3));
                    tvStatus.setBackgroundResource(R.drawable.bg_order_status_cancel);
                    break;
                case 5:
                    tvStatus.setText("已退款");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.cG3));
                    tvStatus.setBackgroundResource(R.drawable.bg_order_status_cancel);
                    break;
                case 6:
                    tvStatus.setText("已取消");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.cG3));
                    tvStatus.setBackgroundResource(R.drawable.bg_order_status_cancel);
                    break;
            }
        }
    }
}
