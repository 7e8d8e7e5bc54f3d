/*
 * Level-up popup that shows the new level and the gold and score gained, filled in and displayed
 * by one call to show(String, int, int).
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class RemindUpgradeDialog extends Dialog {

    private TextView tvLevel;
    private TextView tvAddGold;
    private TextView tvAddScore;

    public RemindUpgradeDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

        View view = getLayoutInflater().inflate(R.layout.dialog_remind_upgrade, null);

        tvLevel = (TextView) view.findViewById(R.id.tv_upgrade_dialog_level);
        tvAddGold = (TextView) view.findViewById(R.id.tv_upgrade_dialog_add_gold);
        tvAddScore = (TextView) view.findViewById(R.id.tv_upgrade_dialog_add_score);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void show(String level, int addGold, int addScore){
        tvLevel.setText(level);
        // The trailing comma joins the two amounts on screen. addGold 10 and addScore 5 give
        // "+10," and "+5".
        tvAddGold.setText("+" + addGold + ",");
        tvAddScore.setText("+" + addScore);
        show();
    }
}
