/*
 * Reward popup for check-in streaks, with one row for the 7-day reward and one for the 30-day
 * reward. Callers fill each row's experience, coin and card amounts with set7DaysReward and
 * set30DaysReward. They then call show(boolean, boolean) to choose which rows appear before the
 * dialog is displayed. Every way of closing goes through the overridden dismiss, which notifies
 * the OnRewardDialogCloseListener.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 奖励弹出框
 */
public class RemindRewardDialog extends Dialog {

    private LinearLayout llCheckInContinueWeek;
    private TextView tv7DaysExp;
    private TextView tv7DaysCoin;
    private TextView tv7DaysCard;
    private LinearLayout llCheckInContinueMonth;
    private TextView tv30DaysExp;
    private TextView tv30DaysCoin;
    private TextView tv30DaysCard;
    private View vDivider;

    private OnRewardDialogCloseListener mOnRewardDialogCloseListener;

    /**
     * Views are looked up on the inflated view before it becomes the content, so the setters work
     * right after construction.
     */
    public RemindRewardDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        View view = getLayoutInflater().inflate(R.layout.dialog_remind_reward, null);
        llCheckInContinueWeek = (LinearLayout) view.findViewById(R.id.ll_upgrade_dialog_check_in_7);
        tv7DaysExp = (TextView) view.findViewById(R.id.tv_reward_dialog_7_exp);
        tv7DaysCoin = (TextView) view.findViewById(R.id.tv_reward_dialog_7_coin);
        tv7DaysCard = (TextView) view.findViewById(R.id.tv_reward_dialog_7_card);
        llCheckInContinueMonth = (LinearLayout) view.findViewById(R.id.ll_upgrade_dialog_check_in_30);
        tv30DaysExp = (TextView) view.findViewById(R.id.tv_reward_dialog_30_exp);
        tv30DaysCoin = (TextView) view.findViewById(R.id.tv_reward_dialog_30_coin);
        tv30DaysCard = (TextView) view.findViewById(R.id.tv_reward_dialog_30_card);
        vDivider = view.findViewById(R.id.v_upgrade_dialog_divider);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setOnRewardDialogCloseListener(OnRewardDialogCloseListener onRewardDialogCloseListener) {
        mOnRewardDialogCloseListener = onRewardDialogCloseListener;
    }

    /**
     * Each amount is shown with a plus prefix, so exp 20 gives "+20". The 30-day setter works the
     * same way.
     */
    public void set7DaysReward(int exp, int coin, int card) {
        tv7DaysExp.setText("+" + exp);
        tv7DaysCoin.setText("+" + coin);
        tv7DaysCard.setText("+" + card);
    }

    public void set30DaysReward(int exp, int coin, int card) {
        tv30DaysExp.setText("+" + exp);
        tv30DaysCoin.setText("+" + coin);
        tv30DaysCard.setText("+" + card);
    }

    /**
     * The rows follow the flags, and the divider shows only when both rows are visible. (true,
     * false) shows just the week row with no divider, while (true, true) shows both rows and the
     * divider.
     */
    public void show(boolean isContinue7Days, boolean isContinue30Days) {
        llCheckInContinueWeek.setVisibility(isContinue7Days ? View.VISIBLE : View.GONE);
        llCheckInContinueMonth.setVisibility(isContinue30Days ? View.VISIBLE : View.GONE);
        vDivider.setVisibility(isContinue7Days && isContinue30Days ? View.VISIBLE : View.GONE);
        show();
    }

    /**
     * Back press and outside touch cancel the dialog, and Dialog.cancel ends in dismiss, so the
     * close listener hears about those closes too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mOnRewardDialogCloseListener != null) {
            mOnRewardDialogCloseListener.onClose();
        }
    }

    public interface OnRewardDialogCloseListener{
        void onClose();
    }
}
