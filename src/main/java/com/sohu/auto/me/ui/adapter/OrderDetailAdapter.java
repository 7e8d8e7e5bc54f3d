/*
 * Shows one order's details in a RecyclerView as a summary header, a fixed title row and one card
 * per violation. setDataList stores the totals and order time, sums penalty points and refills the
 * shared DataUtils supply lists from the orders. It then puts two empty entities in front, so
 * positions 0 and 1 map to the header and title view types and each order lands at its index plus
 * two. The header holder reads the adapter's totals rather than its bound entity, while each item
 * holder formats fees, points, status and the voucher link from one entity. A Callback, which must
 * be set before data arrives, receives the supply-button signal and voucher clicks.
 */
package com.sohu.auto.me.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.widget.imagespickers.utils.TimeUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.order.OrderDetailEntity;
import com.sohu.auto.me.entity.order.OrderDetailResp;
import com.sohu.auto.violation.utils.DataUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a flat list whose first two entries are placeholders; view types are chosen by position
 * alone, so the list layout and getItemViewType must stay in step.
 */
public class OrderDetailAdapter extends SHBaseAdapter<OrderDetailEntity> {

    private final int TYPE_HEADER = 0;

    private final int TYPE_TITLE = 1;

    private final int TYPE_ITEM = 2;

    private long mOrderTime;

    /**
     * Totals copied from the response and read only by the header holder.
     */
    private Double mTotalFine;

    private Double mTotalFee;

    /**
     * Sum of wfjfs over all orders that have one, built in genAllSupplyInfo; the shown code only
     * adds to it and never resets it.
     */
    private int mPunishPoint;

    /**
     * Backing list handed to setData: two placeholders followed by the orders; setDataList appends
     * to it rather than replacing it.
     */
    private List<OrderDetailEntity> mViolationList;

    private Callback mCallback;

    public OrderDetailAdapter() {
        mViolationList = new ArrayList<>();
    }

    /**
     * genAllSupplyInfo runs first on the raw order list and needs mCallback set if any supply
     * codes exist; then the placeholders and orders are appended and passed to setData. With two
     * orders the list becomes header, title, order0, order1, and order1 is shown at position 3.
     */
    public void setDataList(OrderDetailResp data, long orderTime) {
        mTotalFine = data.totalFine;
        mTotalFee = data.totalFee;
        mOrderTime = orderTime;
        genAllSupplyInfo(data.orderList);
        // placeholders for the header and title rows
        mViolationList.add(new OrderDetailEntity());
        mViolationList.add(new OrderDetailEntity());
        mViolationList.addAll(data.orderList);
        setData(mViolationList);
    }

    /**
     * Clears the static DataUtils supply lists before filling them, so they hold only this call's
     * codes; null entries, or entries without baseInfo, contribute nothing. Penalty points add
     * into mPunishPoint: orders with wfjfs 3 and 6 give 9.
     */
    private void genAllSupplyInfo(List<OrderDetailEntity> orderList) {
        DataUtils.supplyInfoList.clear();
        DataUtils.supplyPhotoList.clear();

        for (OrderDetailEntity item : orderList) {
            if (item == null || item.baseInfo == null) {
                continue;
            }
            if (item.baseInfo.handlInfoCodeList != null && !item.baseInfo.handlInfoCodeList.isEmpty()) {
                DataUtils.supplyInfoList.addAll(item.baseInfo.handlInfoCodeList);
            }
            if (item.baseInfo.handlInfoImgCodeList != null && !item.baseInfo.handlInfoImgCodeList.isEmpty()) {
                DataUtils.supplyPhotoList.addAll(item.baseInfo.handlInfoImgCodeList);
            }
            if (item.baseInfo.wfjfs != null) {
                mPunishPoint += item.baseInfo.wfjfs.intValue();
            }
        }

        // Only a true signal is ever sent; when both lists are empty the callback is not called,
        // and the button state is left as it was.
        if (!DataUtils.supplyInfoList.isEmpty() || !DataUtils.supplyPhotoList.isEmpty()) {
            mCallback.showSupplyButton(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_HEADER;
        // Position alone decides the type: 0 is the header, 1 the title, and every later position
        // an order card, matching the two placeholders added in setDataList.
        switch (position) {
            case 0:
                type = TYPE_HEADER;
                break;
            case 1:
                type = TYPE_TITLE;
                break;
            default:
                type = TYPE_ITEM;
                break;
        }
        return type;
    }

    @Override
    public BaseViewHolder<OrderDetailEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(R.layout.order_detail_header, parent, false);
                break;

            case TYPE_TITLE:
                // The title row has no layout file; a bold 15sp TextView with a 16dp left margin
                // and a 20dp top margin is built in code and wrapped in a holder whose setData
                // does nothing.
                TextView tvTitle = new TextView(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.leftMargin = Utils.dp2px(parent.getContext(), 16);
                params.topMargin = Utils.dp2px(parent.getContext(), 20);
                tvTitle.setLayoutParams(params);
                tvTitle.setText("代缴违章订单信息");
                tvTitle.setTextColor(parent.getContext().getResources().getColor(R.color.cG1));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                holder = new TitleViewHolder(tvTitle);
                break;

            default:
                holder = new ItemViewHolder(R.layout.order_detail_item, parent, false);
                break;
        }
        return holder;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Binds the summary card from the adapter's fields rather than from the placeholder entity it
     * receives.
     */
    class HeaderViewHolder extends SHBaseAdapter.BaseViewHolder {

        private TextView tvTotalFine;

        private TextView tvPunishPoint;

        private TextView tvTotalFee;

        private TextView tvOrderTime;

        public HeaderViewHolder(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
            super(layoutId, parent, attachToRoot);

            tvTotalFine = (TextView) itemView.findViewById(R.id.tv_total_punish_fee);
            tvPunishPoint = (TextView) itemView.findViewById(R.id.tv_punish_point);
            tvTotalFee = (TextView) itemView.findViewById(R.id.tv_total_pay);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
        }

        @Override
        public void setData(Object feed, int position) {
            // Pattern #.# keeps at most one decimal and drops trailing zeros: 150.0 shows as 150
            // and 12.56 as 12.6.
            DecimalFormat df = new DecimalFormat("#.#");
            tvTotalFine.setText(df.format(mTotalFine));
            DecimalFormat feeFormat = new DecimalFormat("#.#");
            tvTotalFee.setText(feeFormat.format(mTotalFee));
            tvPunishPoint.setText(String.valueOf(mPunishPoint));
            tvOrderTime.setText("下单时间 " + TimeUtils.formatFullDate(mOrderTime));
        }
    }

    class TitleViewHolder extends SHBaseAdapter.BaseViewHolder {

        public TitleViewHolder(View view) {
            super(view);
        }

        /**
         * Nothing to bind here, because the title text is fixed when the view is created.
         */
        @Override
        public void setData(Object feed, int position) {

        }
    }

    class ItemViewHolder extends SHBaseAdapter.BaseViewHolder<OrderDetailEntity> {

        private Context mContext;

        private TextView tvOrderNumber;

        private TextView tvOrderStatus;

        private TextView tvViolationPlace;

        private TextView tvViolationDesc;

        private TextView tvHappenTime;

        private LinearLayout llCheckVoucher;

        private TextView tvServiceFee;

        private TextView tvLateFee;

        private TextView tvFine;

        private TextView tvPunishPoint;

        /**
         * Copies of the inflated layout params, taken once in the constructor, which each bind
         * restores from.
         */
        private RelativeLayout.LayoutParams mLateFeeParams;

        private RelativeLayout.LayoutParams mFineParams;

        private RelativeLayout.LayoutParams mPunishPointParams;


        public ItemViewHolder(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {

            super(layoutId, parent, attachToRoot);
            mContext = parent.getContext();

            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
            tvViolationPlace = (TextView) itemView.findViewById(R.id.tv_violation_place);
            tvViolationDesc = (TextView) itemView.findViewById(R.id.tv_violation_desc);
            tvHappenTime = (TextView) itemView.findViewById(R.id.tv_happen_time);
            llCheckVoucher = (LinearLayout) itemView.findViewById(R.id.ll_check_voucher);

            tvPunishPoint = (TextView) itemView.findViewById(R.id.tv_punish_point);
            tvFine = (TextView) itemView.findViewById(R.id.tv_fine);
            tvLateFee = (TextView) itemView.findViewById(R.id.tv_late_fee);
            tvServiceFee = (TextView) itemView.findViewById(R.id.tv_service_fee);
            // Each template is a new object built from the inflated params, so later rule changes
            // on a view's live params never reach these copies.
            mLateFeeParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) tvLateFee.getLayoutParams());
            mFineParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) tvFine.getLayoutParams());
            mPunishPointParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) tvPunishPoint.getLayoutParams());
        }

        @Override
        public void setData(OrderDetailEntity feed, int position) {

            // Rows lacking baseInfo or wzOrder are hidden and return here without binding any view.
            if (feed == null || feed.baseInfo == null || feed.wzOrder == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // A recycled holder may carry hidden views and ALIGN_PARENT_RIGHT rules from an
            // earlier order, so visibility is reset and each view gets a fresh copy of its
            // original params before any branch edits them. Without this, a card with all fees
            // present could inherit the shifted layout of a previous card.
            tvServiceFee.setVisibility(View.VISIBLE);
            tvLateFee.setVisibility(View.VISIBLE);
            tvFine.setVisibility(View.VISIBLE);
            tvLateFee.setLayoutParams(new RelativeLayout.LayoutParams(mLateFeeParams));
            tvFine.setLayoutParams(new RelativeLayout.LayoutParams(mFineParams));
            tvPunishPoint.setLayoutParams(new RelativeLayout.LayoutParams(mPunishPointParams));

            tvOrderNumber.setText("订单编号：" + feed.wzOrder.orderCode);
            tvViolationPlace.setText(feed.baseInfo.wfdz);
            tvViolationDesc.setText(feed.baseInfo.wfxwzt);
            tvHappenTime.setText(feed.baseInfo.wfsj);

            if (feed.wzOrder.serviceFee != null) {
                DecimalFormat df = new DecimalFormat("#.#");
                SpannableString spannableString =
                        new SpannableString("服务费 " + df.format(feed.wzOrder.serviceFee));
                // The span starts after the three-character label, so the space and amount render
                // 1.3 times larger; for 服务费 5 the string has length 5 and indices 3 to 5 are
                // enlarged.
                spannableString.setSpan(new RelativeSizeSpan(1.3f), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvServiceFee.setText(spannableString);
            } else {
                // no service fee: move the late fee to the right edge
                tvServiceFee.setVisibility(View.GONE);
                // Edits the fresh copy just set on tvLateFee, not the saved template, and pins the
                // view right with zero margin instead of its LEFT_OF rule.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvLateFee.getLayoutParams();
                params.removeRule(RelativeLayout.LEFT_OF);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = 0;
                tvLateFee.setLayoutParams(params);
            }

            if (feed.wzOrder.lateFee != null) {
                DecimalFormat df = new DecimalFormat("#.#");
                // Unlike the service fee, no space follows this label, so index 3 is exactly where
                // the amount starts.
                SpannableString spannableString =
                        new SpannableString("滞纳金" + df.format(feed.wzOrder.lateFee));
                spannableString.setSpan(new RelativeSizeSpan(1.3f), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvLateFee.setText(spannableString);
            } else {
                tvLateFee.setVisibility(View.GONE);
                // The fine moves to the right edge only when the service fee is missing too;
                // otherwise it keeps its original rule.
                if (feed.wzOrder.serviceFee == null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvFine.getLayoutParams();
                    params.removeRule(RelativeLayout.LEFT_OF);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = 0;
                    tvFine.setLayoutParams(params);
                }
            }

            if (feed.wzOrder.fkje != null) {
                DecimalFormat df = new DecimalFormat("#.#");
                SpannableString spannableString = new SpannableString("罚款 " + df.format(feed.wzOrder.fkje));
                // This label is two characters long, so the span starts at 2; for 罚款 200 the
                // string has length 6 and indices 2 to 6 cover the space and amount.
                spannableString.setSpan(new RelativeSizeSpan(1.3f), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvFine.setText(spannableString);
            } else {
                // A missing fine still shows as 0, unless both fee views are gone as well.
                SpannableString spannableString = new SpannableString("罚款 0");
                spannableString.setSpan(new RelativeSizeSpan(1.3f), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvFine.setText(spannableString);
                // The points view moves to the right edge only when both fee views are gone. The
                // fine view is then hidden, so this branch only applies when the fine is also
                // absent.
                if (feed.wzOrder.lateFee == null && feed.wzOrder.serviceFee == null) {
                    tvFine.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvPunishPoint.getLayoutParams();
                    params.removeRule(RelativeLayout.LEFT_OF);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = 0;
                    tvPunishPoint.setLayoutParams(params);
                }
            }

            if (feed.baseInfo.wfjfs != null) {
                // wfjfs is concatenated directly, so its own string form decides the digits shown;
                // a missing value shows as 扣分 0.
                SpannableString spannableString = new SpannableString("扣分 " + feed.baseInfo.wfjfs);
                spannableString.setSpan(new RelativeSizeSpan(1.3f), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvPunishPoint.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("扣分 0");
                spannableString.setSpan(new RelativeSizeSpan(1.3f), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvPunishPoint.setText(spannableString);
            }

            // A null status, or any value outside 1 to 6, leaves tvOrderStatus with whatever text
            // and style it already had, which on a recycled holder is the previous order's status.
            if (feed.wzOrder.orderStatus != null) {
                handleOrderStatus(feed.wzOrder.orderStatus);
            }

            if (feed.baseInfo.voucherList != null && !feed.baseInfo.voucherList.isEmpty()) {
                llCheckVoucher.setVisibility(View.VISIBLE);
            } else {
                llCheckVoucher.setVisibility(View.GONE);
            }
            // The listener is attached even when the link is hidden; it captures this entity's
            // voucher list and dereferences mCallback directly.
            llCheckVoucher.setOnClickListener(v -> mCallback.onVoucherCheck(feed.baseInfo.voucherList));
        }

        /**
         * Maps status codes 1 to 6 to a label, a text colour and a background; codes 4 to 6 share
         * the grey cancel style and differ only in label.
         */
        private void handleOrderStatus(int status) {
            switch (status) {
                case 1:
                    tvOrderStatus.setText("待付款");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.B_3A8CFD));
                    tvOrderStatus.setBackgroundResource(R.drawable.bg_order_status_wait);
                    break;

                case 2:
                    tvOrderStatus.setText("办理中");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.bright_red));
                    tvOrderStatus.setBackgroundResource(R.drawable.bg_order_status_doing);
                    break;

                case 3:
                    tvOrderStatus.setText("已完成");
                    tvOrderStatus.setTextColor(mContext.getResources()
                            .getColor(com.sohu.auto.violation.R.color.bright_green));
                    // The completed style takes its colour and drawable from the violation
                    // module's resources rather than this module's R.
                    tvOrderStatus.setBackgroundResource(com.sohu.auto.violation.R.drawable.bg_order_status_finish);
                    break;

                case 4:
                    tvOrderStatus.setText("退款中");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.cG3));
                    tvOrderStatus.setBackgroundResource(R.drawable.bg_order_status_cancel);
                    break;

                case 5:
                    tvOrderStatus.setText("已退款");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.cG3));
                    tvOrderStatus.setBackgroundResource(R.drawable.bg_order_status_cancel);
                    break;

                case 6:
                    tvOrderStatus.setText("已取消");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.cG3));
                    tvOrderStatus.setBackgroundResource(R.drawable.bg_order_status_cancel);
                    break;
            }
        }
    }

    /**
     * Receiver of the adapter's two outward events; set it through setCallback before setDataList,
     * since genAllSupplyInfo and voucher clicks both call it directly.
     */
    public interface Callback {

        void onVoucherCheck(List<String> voucherList);

        /**
         * Called from genAllSupplyInfo, always with true, when any supply info or photo code was
         * collected.
         */
        void showSupplyButton(boolean visibility);
    }
}
