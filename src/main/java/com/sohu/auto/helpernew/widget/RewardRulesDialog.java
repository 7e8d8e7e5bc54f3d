/*
 * Dialog that explains reward rules with up to three images: two check-in parts and one upgrade
 * part. Each non-null URL makes its ImageView visible and loads the image into it with Picasso. A
 * null URL leaves that view as the layout defines it. A static flag shared by all instances lets
 * only one rules dialog show at a time; show sets it, and dismiss and window detach clear it.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.data.RewardRulesImage;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.squareup.picasso.Picasso;

/**
 * 奖励规则说明
 */
public class RewardRulesDialog extends Dialog{

    /**
     * Static, so it spans instances: while any rules dialog is up, another dialog's show call is
     * ignored.
     */
    private static boolean isShowDialog;

    private ImageView ivCheckInSinglePart;//第一部分签到奖励

    private ImageView ivCheckInMultiPart;//第二部分签到奖励

    private ImageView ivUpgrade;//升级奖励

    private RewardRules mRewardRules;

    public RewardRulesDialog(Context context, String imgUrlFirst,String imgUrlSecond,String imgUrlUpgrade) {
        super(context, R.style.CustomDialog);

        mRewardRules = RewardRulesImage.getInstance(context).getRewardRules();

        View mView = View.inflate(context, R.layout.dialog_reward_rules, null);

        ivCheckInSinglePart = (ImageView) mView.findViewById(R.id.iv_reward_rules_dialog_reward_single);
        ivCheckInMultiPart = (ImageView) mView.findViewById(R.id.iv_reward_rules_dialog_reward_double);
        ivUpgrade = (ImageView) mView.findViewById(R.id.iv_reward_rules_dialog_upgrade);
        if (imgUrlFirst != null) {
            //第一部分签到
            ivCheckInSinglePart.setVisibility(View.VISIBLE);
            // fit() scales the downloaded image to the ImageView's measured size.
            Picasso.with(context).load(imgUrlFirst).fit().into(ivCheckInSinglePart);
        }

        if (imgUrlSecond != null) {
            //第二部分签到
            ivCheckInMultiPart.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imgUrlSecond).fit().into(ivCheckInMultiPart);
        }

        if (imgUrlUpgrade != null) {
            //等级升级
            ivUpgrade.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imgUrlUpgrade).fit().into(ivUpgrade);
        }

        setContentView(mView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

    @Override
    public void show() {
        // Repeated calls while a dialog is already showing are ignored instead of opening a second
        // window.
        if (!isShowDialog) {
            super.show();
            isShowDialog = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowDialog = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // The window can be removed without dismiss, e.g. when the hosting screen is destroyed.
        super.onDetachedFromWindow();
        isShowDialog = false;
    }
}
