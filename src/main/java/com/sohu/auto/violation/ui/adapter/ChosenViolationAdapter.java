/*
 * Shows a list of violation details that can be selected for payment, and keeps a running count
 * and total fee of the selected rows. setDataList filters the incoming details and preselects each
 * one it admits. It adds each admitted row's fine, service fee and late fee to mTotalFee, and
 * copies the row's supplementary info codes, photo codes and uuid into the static collections in
 * DataUtils. Each row's click listener then toggles that row, adding or subtracting the same
 * amounts and collection entries, and reports the count and total through ChooseCallback.
 * setCallback must be called before setDataList, because setDataList and every click call
 * mCallback.
 */
package com.sohu.auto.violation.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.utils.DataUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChosenViolationAdapter extends SHBaseAdapter<Violation.ViolationDetail> {
    private List<Violation.ViolationDetail> mViolationList = new ArrayList<>();
    /**
     * Sum of fkje plus any service fee and late fee over the rows whose isChosen is true;
     * setDataList rebuilds it from zero and each click adds or subtracts one row's amounts.
     */
    private double mTotalFee;
    /**
     * Number of rows currently chosen, kept in step with mTotalFee.
     */
    private int mChooseCount;
    private ChooseCallback mCallback;

    /**
     * Resets the shared DataUtils collections and both counters first, so selections from an
     * earlier list do not carry over. It keeps only rows with offerStatus 1 whose orderStatus is
     * null, 1, 5 or 6, and every kept row starts chosen; null entries and entries with a null
     * offerStatus are skipped.
     */
    public void setDataList(List<Violation.ViolationDetail> dataList) {
        DataUtils.supplyInfoList.clear();
        DataUtils.supplyPhotoList.clear();
        DataUtils.supplyInfoUuIdSet.clear();
        mTotalFee = 0;
        mChooseCount = 0;
        mViolationList = new ArrayList<>();
        for (Violation.ViolationDetail vld : dataList) {
            if (vld == null || vld.offerStatus == null)
                continue;
            // The null orderStatus case is tested before any comparison, so a missing orderStatus
            // is never unboxed here.
            if (vld.offerStatus == 1
                    && (vld.orderStatus == null ? true :
                    (vld.orderStatus == 1
                            || vld.orderStatus == 5
                            || vld.orderStatus == 6))) {
                // The nullable fees are added only when present: for fkje 200, serviceFee 15 and
                // no lateFine, this row adds 215 to the total.
                if (vld.serviceFee != null) {
                    mTotalFee += vld.serviceFee;
                }
                if (vld.lateFine != null) {
                    mTotalFee += vld.lateFine;
                }
                mTotalFee += vld.wzInfo.fkje;
                vld.isChosen = true;
                mChooseCount++;
                addSupplyItem(vld);
                mViolationList.add(vld);
            }
        }
        // Hands only the filtered list to the base adapter, then reports the starting count and
        // total once.
        setData(mViolationList);
        mCallback.onChooseItem(mChooseCount, mTotalFee);
    }

    /**
     * Appends the row's info codes and photo codes to the DataUtils lists and records its uuid in
     * the set; null or empty lists and an empty uuid are ignored.
     */
    private void addSupplyItem(Violation.ViolationDetail vld) {
        if (vld != null) {
            if (vld.handlInfoCodeList != null && !vld.handlInfoCodeList.isEmpty()) {
                DataUtils.supplyInfoList.addAll(vld.handlInfoCodeList);
            }
            if (vld.handlInfoImgCodeList != null && !vld.handlInfoImgCodeList.isEmpty()) {
                DataUtils.supplyPhotoList.addAll(vld.handlInfoImgCodeList);
            }
            if (!TextUtils.isEmpty(vld.uuid)) {
                DataUtils.supplyInfoUuIdSet.add(vld.uuid);
            }
        }
    }

    /**
     * Undoes addSupplyItem by removing each non-null code once by equality, so when two chosen
     * rows share an equal code only one copy goes and the other row's copy remains.
     */
    private void removeSupplyItem(Violation.ViolationDetail vld) {
        if (vld != null) {
            if (vld.handlInfoCodeList != null && !vld.handlInfoCodeList.isEmpty()) {
                for (Violation.HandInfo hi : vld.handlInfoCodeList) {
                    if (hi != null) DataUtils.supplyInfoList.remove(hi);
                }
            }
            if (vld.handlInfoImgCodeList != null && !vld.handlInfoImgCodeList.isEmpty()) {
                for (Violation.HandInfo hi : vld.handlInfoImgCodeList) {
                    if (hi != null) DataUtils.supplyPhotoList.remove(hi);
                }
            }
            if (!TextUtils.isEmpty(vld.uuid)) {
                DataUtils.supplyInfoUuIdSet.remove(vld.uuid);
            }
        }
    }

    @Override
    public BaseViewHolder<Violation.ViolationDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(R.layout.chosen_violation_item, parent, false);
    }

    class ItemViewHolder extends BaseViewHolder<Violation.ViolationDetail> {
        private Context mContext;
        private ImageView ivChosen;
        private TextView tvTime;
        private TextView tvPlace;
        private TextView tvBehavior;
        private TextView tvStatus;
        private TextView tvServiceFee;
        private TextView tvLateFee;
        private TextView tvPunishFee;
        private TextView tvPoint;
        private TextView tvServiceFeeName;
        private TextView tvLateFeeName;
        /**
         * Padding read from the inflated layout, restored on every row except position 0.
         */
        private int mDefaultPaddingLeft;
        private int mDefaultPaddingTop;
        private int mDefaultPaddingRight;
        private int mDefaultPaddingBottom;

        public ItemViewHolder(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
            super(layoutId, parent, attachToRoot);
            mContext = parent.getContext();
            mDefaultPaddingLeft = itemView.getPaddingLeft();
            mDefaultPaddingTop = itemView.getPaddingTop();
            mDefaultPaddingRight = itemView.getPaddingRight();
            mDefaultPaddingBottom = itemView.getPaddingBottom();

            ivChosen = (ImageView) itemView.findViewById(R.id.iv_choose);
            tvTime = (TextView) itemView.findViewById(R.id.tv_violation_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvPlace = (TextView) itemView.findViewById(R.id.tv_violation_place);
            tvBehavior = (TextView) itemView.findViewById(R.id.tv_violation_behavior);
            tvServiceFee = (TextView) itemView.findViewById(R.id.tv_violation_service_fee);
            tvLateFee = (TextView) itemView.findViewById(R.id.tv_violation_late_fee);
            tvPunishFee = (TextView) itemView.findViewById(R.id.tv_violation_fine);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_violation_point);
            tvServiceFeeName = (TextView) itemView.findViewById(R.id.tv_violation_service_fee_name);
            tvLateFeeName = (TextView) itemView.findViewById(R.id.tv_violation_late_fee_name);
        }

        @Override
        public void setData(Violation.ViolationDetail vld, int position) {
            if (vld == null || vld.wzInfo == null)
                return;
            // The first row gets its own dp-based padding, and other positions restore the
            // captured defaults; holders are recycled, so a holder last used for position 0 would
            // otherwise keep the larger padding.
            if (position == 0) {
                itemView.setPadding(Utils.dp2px(mContext, 21), Utils.dp2px(mContext, 28),
                        Utils.dp2px(mContext, 16), Utils.dp2px(mContext, 12));
            } else {
                itemView.setPadding(mDefaultPaddingLeft, mDefaultPaddingTop,
                        mDefaultPaddingRight, mDefaultPaddingBottom);
            }
            tvTime.setText(TimeUtils.formatDate(vld.wzInfo.wfsj, "yyyy-MM-dd HH:mm:ss"));
            tvBehavior.setText(vld.wzInfo.wfxwzt);
            tvPlace.setText(vld.wzInfo.wfdz);
            if (vld.serviceFee != null) {
                // The pattern "#.#" keeps at most one decimal and drops a trailing zero, so 15.0
                // shows as "15" and 12.34 as "12.3". When the fee is null, both the value and its
                // label are hidden.
                DecimalFormat df = new DecimalFormat("#.#");
                tvServiceFee.setText(df.format(vld.serviceFee));
                tvServiceFee.setVisibility(View.VISIBLE);
                tvServiceFeeName.setVisibility(View.VISIBLE);
            } else {
                tvServiceFee.setVisibility(View.GONE);
                tvServiceFeeName.setVisibility(View.GONE);
            }
            if (vld.lateFine != null) {
                DecimalFormat df = new DecimalFormat("#.#");
                tvLateFee.setText(df.format(vld.lateFine));
                tvLateFee.setVisibility(View.VISIBLE);
                tvLateFeeName.setVisibility(View.VISIBLE);
            } else {
                tvLateFee.setVisibility(View.GONE);
                tvLateFeeName.setVisibility(View.GONE);
            }
            tvPunishFee.setText(String.valueOf(vld.wzInfo.fkje));
            tvPoint.setText(String.valueOf(vld.wzInfo.wfjfs));
            // The icon reflects isChosen, which setDataList set on every kept row. The status
            // badge prefers orderStatus and falls back to offerStatus only when there is no order.
            ivChosen.setImageResource(vld.isChosen
                    ? R.mipmap.icon_chosen_item : R.mipmap.icon_un_chosen_item);
            // 订单状态
            if (vld.orderStatus != null) {
                handleStatus(vld.orderStatus);
            } else if (vld.offerStatus != null) {
                handleAvailability(vld.offerStatus);
            }

            // The listener is replaced on each bind and captures this row's vld, so a tap edits
            // the shared entity and the adapter's totals directly without rebinding. It subtracts
            // or adds exactly the amounts that setDataList added, which keeps the total
            // consistent, and it logs a statistics event for each direction.
            itemView.setOnClickListener(v -> {
                if (vld.isChosen) {
                    vld.isChosen = false;
                    ivChosen.setImageResource(R.mipmap.icon_un_chosen_item);
                    StatisticsUtils.umentStat("Fine_choose", "Type", "check_box_cancel");
                    mChooseCount--;
                    mTotalFee = mTotalFee - vld.wzInfo.fkje;
                    if (vld.serviceFee != null) {
                        mTotalFee = mTotalFee - vld.serviceFee;
                    }
                    if (vld.lateFine != null) {
                        mTotalFee = mTotalFee - vld.lateFine;
                    }
                    removeSupplyItem(vld);
                } else {
                    vld.isChosen = true;
                    ivChosen.setImageResource(R.mipmap.icon_chosen_item);
                    StatisticsUtils.umentStat("Fine_choose", "Type", "check_box");
                    mChooseCount++;
                    mTotalFee = mTotalFee + vld.wzInfo.fkje;
                    if (vld.serviceFee != null) {
                        mTotalFee = mTotalFee + vld.serviceFee;
                    }
                    if (vld.lateFine != null) {
                        mTotalFee = mTotalFee + vld.lateFine;
                    }
                    addSupplyItem(vld);
                }
                // Reports the updated count and total after either branch.
                mCallback.onChooseItem(mChooseCount, mTotalFee);
            });
        }

        /**
         * offerStatus 1 gets the orange badge marking the violation as payable on the user's
         * behalf; any other value gets the grey not-payable badge.
         */
        private void handleAvailability(Integer offerStatus) {
            if (offerStatus == 1) {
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
         * Maps order statuses 1 to 6 to a label, colour and background: awaiting payment, in
         * progress, completed, refunding, refunded and cancelled. Any other value leaves the badge
         * as the recycled view had it.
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

    public void setCallback(ChooseCallback callback) {
        mCallback = callback;
    }

    /**
     * Receives the number of chosen rows and their summed fines and fees, after the list is set
     * and after every toggle.
     */
    public interface ChooseCallback {
        void onChooseItem(int chooseNumber, double totalFee);
    }
}
