/*
 * Builds a confirm-style dialog from one shared layout that holds a message text, a container for
 * extra views, and OK and cancel buttons. The constructor inflates the layout and caches the
 * views. After that, the chainable with and on setters fill them in and return the same dialog.
 * Subclasses add their own view through withContentView, which hides the message. Both paths set
 * the message view's visibility, so whichever of withContentView or withContentMessage runs last
 * decides whether the message shows.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 自定义通用可拓展Dialog, 通过扩展内容视图来改变提示样式.
 * 可定制内容有: 提示文字, 自定义内容视图, 按钮文字, 是否显示取消按钮, 取消按钮和确定按钮的点击事件.
 * <p/>
 * 建议继承此类, 在子类构造方法中通过 withContentView() 添加具体的内容视图.
 */
public class BaseSimpleDialog extends Dialog {

    private TextView tvOk;// 确定
    private TextView tvCancel;// 取消
    private TextView tvMessage; //提示文字
    private LinearLayout llContent; //自定义布局

    public BaseSimpleDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The no-title feature must be requested before any content is set, so it comes ahead of
        // initContentView, which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initContentView();
    }

    /**
     * 初始化内容视图 findView
     */
    private void initContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_base_simple, null);
        llContent = (LinearLayout) contentView.findViewById(R.id.ll_dialog_content);
        tvOk = (TextView) contentView.findViewById(R.id.bt_dialog_ok);
        tvCancel = (TextView) contentView.findViewById(R.id.bt_dialog_cancel);
        tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_content_message);
        setContentView(contentView);
        // Both an outside touch and the back key close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 设置内容的View, 同时隐藏提示文字<br/>
     * 保护级别,只允许子类调用
     */
    protected BaseSimpleDialog withContentView(View contentView) {
        tvMessage.setVisibility(View.GONE);
        // Each call appends to the container, so calling it twice keeps both views in it.
        llContent.addView(contentView);
        return this;
    }

    /**
     * 设置提示文字并显示
     */
    public BaseSimpleDialog withContentMessage(String message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        return this;
    }

    public BaseSimpleDialog withContentMessage(Spanned spanned) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(spanned);
        return this;
    }

    /**
     * 设置 取消按钮文字
     */
    public BaseSimpleDialog withCancelButtonText(String text) {
        tvCancel.setText(text);
        return this;
    }

    /**
     * 设置 确定按钮文字
     */
    public BaseSimpleDialog withOKButtonText(String text) {
        tvOk.setText(text);
        return this;
    }

    /**
     * ok按钮点击事件
     */
    public BaseSimpleDialog onOkClick(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
        return this;
    }

    /**
     * cancel按钮点击事件
     */
    public BaseSimpleDialog onCancelClick(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置取消按钮是否显示
     * @param visible  GONE or VISIBLE or else
     */
    public BaseSimpleDialog setCancelVisible(int visible){
        // Takes a View visibility constant such as View.VISIBLE or View.GONE; GONE also frees the
        // button's space in the layout.
        tvCancel.setVisibility(visible);
        return this;
    }
}
