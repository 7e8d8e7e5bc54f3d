/*
 * Builds a simple untitled dialog from the dialog_base_simple layout, whose views are looked up
 * once in the constructor and then adjusted through chained with, hide and on methods that each
 * return the same instance. The content area holds either a text message or custom views appended
 * to the content container, and adding a custom view hides the message. Because the view fields
 * are filled during construction, every builder call is valid right after new, so callers can
 * chain them before show().
 */
package com.sohu.auto.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.R;

/**
 * 提供类似跟谷歌material design图标类似的弹出框
 */
public class BaseMaterialDesignDialog extends Dialog {

    private LinearLayout llContent;
    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvMessage;

    public BaseMaterialDesignDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The no-title feature is requested before initContentView calls setContentView, because
        // window features can no longer be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView();
    }

    private void initContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_base_simple, null);
        llContent = (LinearLayout) contentView.findViewById(R.id.ll_dialog_content);
        tvOk = (TextView) contentView.findViewById(R.id.bt_dialog_ok);
        tvCancel = (TextView) contentView.findViewById(R.id.bt_dialog_cancel);
        tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_content_message);
        setContentView(contentView);
        // A back press or a tap outside the window both dismiss the dialog by default; callers who
        // need a modal dialog must change these after construction.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 显示内容区域的自定义view
     */
    public BaseMaterialDesignDialog withContentView(View contentView) {
        tvMessage.setVisibility(View.GONE);
        // Views are appended, not replaced, so calling this twice leaves two views in the
        // container; ViewGroup throws IllegalStateException if the view already has a parent.
        llContent.addView(contentView);
        return this;
    }

    /**
     * 显示内容区域的消息
     */
    public BaseMaterialDesignDialog withContentMessage(String content) {
        // Making the message visible undoes the hide from withContentView, but custom views that
        // were already added stay in the container.
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(content);
        return this;
    }

    /**
     * 显示内容区域的消息
     */
    public BaseMaterialDesignDialog withContentMessage(Spanned content) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(content);
        return this;
    }

    /**
     * 修改取消按钮的文本
     */
    public BaseMaterialDesignDialog withCancelButtonText(String content) {
        tvCancel.setText(content);
        return this;
    }

    /**
     * 隐藏取消按钮
     */
    public BaseMaterialDesignDialog hideCancelButton() {
        tvCancel.setVisibility(View.GONE);
        return this;
    }

    /**
     * 修改确定按钮的文本
     */
    public BaseMaterialDesignDialog withOKButtonText(String content) {
        tvOk.setText(content);
        return this;
    }

    /**
     * 隐藏确定按钮
     */
    public BaseMaterialDesignDialog hideOKButtonText() {
        tvOk.setVisibility(View.GONE);
        return this;
    }

    /**
     * 修改确定按钮的点击事件
     */
    public BaseMaterialDesignDialog onOkClick(View.OnClickListener okClickListener) {
        // This replaces any earlier listener. Nothing here dismisses the dialog on click, so the
        // listener must call dismiss() if the dialog should close.
        tvOk.setOnClickListener(okClickListener);
        return this;
    }

    /**
     * 修改取消按钮的点击事件
     */
    public BaseMaterialDesignDialog onCancelClick(View.OnClickListener cancelClickListener) {
        tvCancel.setOnClickListener(cancelClickListener);
        return this;
    }

    /**
     * 设置取消按钮的可见性
     */
    public BaseMaterialDesignDialog setCancelVisible(int visible) {
        // Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE,
        // which is passed straight to the button.
        tvCancel.setVisibility(visible);
        return this;
    }
}
