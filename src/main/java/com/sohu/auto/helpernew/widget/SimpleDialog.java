/*
 * Builds the dialog_simple layout with title, message, OK and cancel views. Every setter returns
 * this for chaining. Each button setter replaces the click listener with one that dismisses first
 * and then calls the caller's listener.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * A title, a message and up to two buttons. A button closes the dialog, then runs its listener.
 */
public class SimpleDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView btOk;
    private final TextView btCancel;

    /**
     * Private, so instances come from getCustomAlertDialog.
     */
    private SimpleDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple);
        tvTitle = (TextView) findViewById(R.id.tv_simple_dialog_title);
        tvMessage = (TextView) findViewById(R.id.tv_simple_dialog_message);
        btOk = (TextView) findViewById(R.id.bt_simple_dialog_ok);
        btCancel = (TextView) findViewById(R.id.bt_simple_dialog_cancel);
        // Until a setter replaces them, both buttons only close the dialog.
        btOk.setOnClickListener(v -> dismiss());
        btCancel.setOnClickListener(v -> dismiss());
        // The cancel button stays hidden until a setCancelButton overload is called.
        btCancel.setVisibility(View.GONE);
    }

    public static SimpleDialog getCustomAlertDialog(Context context, int theme) {
        return new SimpleDialog(context, theme);
    }

    public SimpleDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public SimpleDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public SimpleDialog setOkButton(String text, View.OnClickListener listener) {
        btOk.setText(text);
        // Replaces the default listener. A null listener leaves a button that only dismisses.
        btOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public SimpleDialog setCancelButton(String text) {
        return setCancelButton(text, null);
    }

    /** Shows the cancel button with the text it has (the layout's, or one set before). */
    public SimpleDialog setCancelButton(View.OnClickListener listener) {
        // Reads the button's current text, so the call keeps the layout's label or one set earlier
        // and only changes the listener.
        return setCancelButton(btCancel.getText().toString(), listener);
    }

    public SimpleDialog setCancelButton(String text, View.OnClickListener listener) {
        // Every overload ends here, so any of them makes the cancel button visible.
        btCancel.setVisibility(View.VISIBLE);
        btCancel.setText(text);
        btCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
