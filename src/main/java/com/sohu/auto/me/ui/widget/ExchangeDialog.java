/*
 * Builder-style dialog with a content line, an OK label and a cancel label. Each with-method sets
 * text or a listener and returns this, so the calls can be chained. OK runs only the listener the
 * caller supplies and does not dismiss on its own. Cancel dismisses the dialog only after
 * withCancelClick has been called.
 */
package com.sohu.auto.me.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.me.R;

@Deprecated
public class ExchangeDialog extends Dialog {

    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;

    public ExchangeDialog(@NonNull Context context) {
        super(context);
        // The layout is inflated with no parent, so its root layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_hint, null);
        tvContent = (TextView) view.findViewById(R.id.tv_dialog_content_message);
        tvOk = (TextView) view.findViewById(R.id.tv_dialog_ok);
        tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        setContentView(view);
    }

    public ExchangeDialog withContent(String content) {
        this.tvContent.setText(content);
        return this;
    }

    public ExchangeDialog withOkContent(String content) {
        this.tvOk.setText(content);
        return this;
    }

    public ExchangeDialog withCancelContent(String content) {
        this.tvCancel.setText(content);
        return this;
    }

    public ExchangeDialog withOkClick(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
        return this;
    }

    public ExchangeDialog withCancelClick() {
        // Without this call the cancel label has no click listener.
        tvCancel.setOnClickListener(view -> dismiss());
        return this;
    }

}
