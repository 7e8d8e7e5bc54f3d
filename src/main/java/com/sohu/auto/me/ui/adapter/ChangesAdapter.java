/*
 * Shows a fixed int array as tappable amount cells. In two-line mode each cell shows the value in
 * coins, with its yuan value below computed as value divided by mRate. In one-line (withdrawal)
 * mode each cell shows only the value in yuan. Taps are passed with their bind-time position to an
 * optional listener.
 */
package com.sohu.auto.me.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.widget.UpDownTextViewGroup;
import com.sohu.auto.me.R;

/**
 * 钱包余额兑换&提现旁边的金币，以及提现的金额
 *
 */
public  class ChangesAdapter extends
        RecyclerView.Adapter<ChangesAdapter.ChangesViewHolder> {

    /**
     * The caller's array is kept by reference and its length is the item count, so a null array
     * makes getItemCount throw.
     */
    private int[] mDataArray;
    private boolean isOneLineText; // 默认两行显示，这里 true 表示只显示一行，
    protected OnItemClickListener mOnItemClickListener;
    private static String UNIT_COIN = "金币";
    private static String UNIT_YUAN = "元";
    /**
     * This is the coins-per-yuan divisor for the two-line text. It stays 0 until setRate is
     * called, and then the float division yields Infinity, or NaN for a value of 0.
     */
    private int mRate;

    public ChangesAdapter(int[] dataArray) {
        this(false, dataArray);
    }

    /**
     * 钱包->余额->兑换到余额的金币
     *
     * @param dataArray
     * @param isWithdrawText 提现需要一行数据
     */
    public ChangesAdapter(boolean isWithdrawText, int[] dataArray) {
        if (isWithdrawText) {
            this.isOneLineText = true;
        } else {
            this.isOneLineText = false;
        }
        this.mDataArray = dataArray;
    }

    /**
     * This does not notify the adapter, so cells already on screen keep their old yuan text until
     * they are rebound.
     */
    public void setRate(int rate){
        this.mRate = rate;
    }


    @Override
    public int getItemCount() {
        return mDataArray.length;
    }

    @Override
    public ChangesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_money,null);
        return new ChangesViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ChangesViewHolder holder, final int position) {
        holder.setData(mDataArray,position);
        // A new listener is set on every bind. It captures the position given at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(((ChangesViewHolder) holder).itemView,position);
            }
        });
    }


    public class ChangesViewHolder extends RecyclerView.ViewHolder {
        private UpDownTextViewGroup upDownTextViewGroup;

        public ChangesViewHolder(View itemView) {
            super(itemView);
            upDownTextViewGroup = (UpDownTextViewGroup) itemView.findViewById(R.id.viewgroup_changes);
        }

        public void setData(int[] mDataArray, int position){
            if (isOneLineText) { // 只有一行的text
                upDownTextViewGroup.setIsOnlyOneLine();
                upDownTextViewGroup.setUpText("" + mDataArray[position], UNIT_YUAN);
            } else { // 两行的text
                upDownTextViewGroup.setUpText("" + mDataArray[position], UNIT_COIN);
                // The float cast makes this a real division. For example, 150 with a rate of 100
                // gives 1.5 rather than the integer 1, and the result is then rounded to 2 digits
                // and given the yuan unit.
                upDownTextViewGroup.setDownText(CommonUtils.parseNumberRoundDown((float) mDataArray[position] / mRate, 2) + UNIT_YUAN);
            }
        }
    }

    public void setOnItemClickListener(@Nullable  OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
