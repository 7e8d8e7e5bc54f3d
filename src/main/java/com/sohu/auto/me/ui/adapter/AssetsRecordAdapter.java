/*
 * Binds asset history rows in one of two modes fixed at construction. Exchange rows (type 0) show
 * a title, the creation time, a yuan gain and the coin count. Withdrawal rows (type 1) show the
 * withdrawal time, the amount, a text for the check status and the trade number. refreshList puts
 * each new batch at the head of the list.
 */
package com.sohu.auto.me.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.AssetsRecordModel;

import java.util.List;

public class AssetsRecordAdapter extends SHBaseAdapter<AssetsRecordModel> {

    /**
     * These are the mode values for the constructor. Any other value makes setData bind nothing,
     * so the inflated layout's own texts stay visible.
     */
    public static int TYPE_RECORD_WITHDRAW = 1;
    public static int TYPE_RECORD_EXCHANGE = 0;
    private int mType;
    /**
     * This field is shared by every holder. It keeps the last status text chosen in setData, which
     * matters when a status matches no case.
     */
    private String mOperation;
    private int colorIncrease = Color.parseColor("#BF977B");
    private int colorNotPass = Color.parseColor("#FE745D");
    private int colorNormal = Color.parseColor("#222222");


    public AssetsRecordAdapter(int type) {
        mType = type;
    }

    /**
     * Null or empty batches return early, so no empty insert is ever notified.
     */
    public void refreshList(List<AssetsRecordModel> list) {
        if (list == null || list.size() == 0) return;
        mItems.addAll(0, list);
        // Only the inserted range is notified. For example, 3 new items over 10 old ones are
        // inserted at positions 0..2, and the old rows shift to 3..12.
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public BaseViewHolder<AssetsRecordModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root's layout_* attributes from the XML are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assets_record, null);
        return new RecordViewHolder(view);
    }

    class RecordViewHolder extends BaseViewHolder<AssetsRecordModel> {
        TextView tvInstruction;
        TextView tvOperation;
        TextView tvTime;
        TextView tvResult;


        public RecordViewHolder(View itemView) {
            super(itemView);
            tvInstruction = (TextView) itemView.findViewById(R.id.tv_instruction);
            tvOperation = (TextView) itemView.findViewById(R.id.tv_operation);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvResult = (TextView) itemView.findViewById(R.id.tv_result);
        }

        @Override
        public void setData(AssetsRecordModel feed, int position) {
            if (mType == TYPE_RECORD_EXCHANGE) {
                tvInstruction.setText(feed.getTitle());
                tvTime.setText(TimeUtils.formatDate(feed.getCreateTime(), "yyyy.MM.dd HH:mm"));
                // Text size is set only in exchange mode. The mode never changes for an adapter,
                // so withdrawal rows keep the layout's size.
                tvOperation.setTextSize(18);
                tvOperation.setTextColor(colorIncrease);
                tvOperation.setText("+" + CommonUtils.parseNumberRoundDown(Double.valueOf(feed.getMoney()), 2) + "元");
                tvResult.setText(feed.getCoin() + "金币");
            } else if (mType == TYPE_RECORD_WITHDRAW) {
                tvTime.setText(TimeUtils.formatDate(feed.getWithdrawTime(), "yyyy.MM.dd HH:mm"));
                tvInstruction.setText("微信红包提现(" + CommonUtils.parseNumberRoundDown(Double.valueOf(feed.getMoney()), 2) + "元)");
                // The color is reset before the switch because a recycled holder may still carry
                // the not-pass color from an earlier row. Only status 2 overrides it.
                tvOperation.setTextColor(colorNormal);
                // A status outside 1..7 matches no case, so the row shows whatever text mOperation
                // held from the previously bound row.
                switch (feed.getCheckStatus()) {
                    case 1:
                        mOperation = "待审核";
                        break;
                    case 2:
                        mOperation = "审核不通过";
                        tvOperation.setTextColor(colorNotPass);
                        break;
                    case 3:
                        mOperation = "审核通过";
                        break;
                    case 4:
                        mOperation = "支付失败";
                        break;
                    case 5:
                        mOperation = "支付成功";
                        break;
                    case 6:
                        mOperation = "审核不通过-零钱已退回";
                        break;
                    case 7:
                        mOperation = "支付失败-零钱已退回";
                        break;
                }
                tvOperation.setText(mOperation);
                tvResult.setText("订单号: " + feed.getTradeNo());
            }
        }

    }
}
