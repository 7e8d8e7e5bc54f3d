/*
 * Builds a bottom-anchored dialog from a layout, with two configurable buttons and a cancel that
 * dismisses. The with and on methods return the dialog, so calls can be chained before show.
 */
package com.sohu.auto.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.auto.base.R;

/**
 * Bottom sheet with two choices and cancel (e.g. take a photo / pick one; male / female).
 */
public class ModifyDialog extends Dialog {
    private final TextView mButton1;
    private final TextView mButton2;

    public ModifyDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_modify);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        mButton1 = (TextView) findViewById(R.id.tv_modify_button1);
        mButton2 = (TextView) findViewById(R.id.tv_modify_button2);
        findViewById(R.id.tv_modify_cancel).setOnClickListener(v -> dismiss());
    }

    public ModifyDialog withButton1Text(String text) {
        mButton1.setText(text);
        return this;
    }

    public ModifyDialog onButton1Click(View.OnClickListener listener) {
        // The listener replaces the button's previous one and does not dismiss the dialog; it must
        // call dismiss itself to close it.
        mButton1.setOnClickListener(listener);
        return this;
    }

    public ModifyDialog withButton2Text(String text) {
        mButton2.setText(text);
        return this;
    }

    public ModifyDialog onButton2Click(View.OnClickListener listener) {
        mButton2.setOnClickListener(listener);
        return this;
    }
}
