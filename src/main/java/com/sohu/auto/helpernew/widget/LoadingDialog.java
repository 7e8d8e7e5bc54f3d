/*
 * Shows a loading layout whose title text callers set through the chainable withTitle. The window
 * background is replaced with a colour resource, and the dialog closes on back or an outside
 * touch.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 加载中Dialog, 标题文字可由程序通过 withTitle() 设置
 */
public class LoadingDialog extends Dialog {

    private TextView tvTitle;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_loading_dialog_title);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The window background comes from this colour resource instead of the theme.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.c_00000000));
    }

    public LoadingDialog withTitle(String title) {
        tvTitle.setText(title);
        return this;
    }
}
