/*
 * Shows a tips layout in a titleless window. The button found in it dismisses the dialog, and an
 * outside touch or the back key also closes it.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.sohu.auto.helper.R;

public class ForumNewFuncTipsDialog extends Dialog {
    public ForumNewFuncTipsDialog(Context context) {
        super(context, R.style.CustomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, R.layout.dialog_forum_new_func_tips, null);
        View bt = view.findViewById(R.id.bt_forum_new_func_tips_dialog);
        bt.setOnClickListener((v) -> {
            dismiss();
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


}
