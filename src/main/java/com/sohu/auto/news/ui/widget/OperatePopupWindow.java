/*
 * A full-width popup, inflated from popup_operate, with three actions. Copy puts the text from
 * setContent on the system clipboard and shows a toast. Report closes the popup and notifies the
 * listener from setOnReportClickListener. Cancel only closes the popup. The click handlers read
 * the content and listener fields when they run, so both can be set at any time before a click.
 * show anchors the popup at the bottom of the activity's decor view.
 */
package com.sohu.auto.news.ui.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sohu.auto.news.R;

/**
 * The "more" menu of a detail page, shown at the bottom: copy the content's text, report it, or
 * cancel.
 */
public class OperatePopupWindow extends PopupWindow {

    public interface OnReportClickListener {
        void onReportClick();
    }

    private final Activity mActivity;
    private String mContent;
    private OnReportClickListener mOnReportClickListener;

    public OperatePopupWindow(Activity activity) {
        // The layout is inflated with no parent, so the width and height come from the arguments
        // here. The last argument makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_operate, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        // A transparent background together with outside-touchable lets a touch outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_operate_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Null content is copied as an empty string rather than failing.
            clipboard.setPrimaryClip(ClipData.newPlainText("content", mContent == null ? "" : mContent));
            Toast.makeText(mActivity, R.string.operate_copied, Toast.LENGTH_SHORT).show();
            dismiss();
        });
        view.findViewById(R.id.tv_operate_report).setOnClickListener(v -> {
            dismiss();
            if (mOnReportClickListener != null) {
                mOnReportClickListener.onReportClick();
            }
        });
        view.findViewById(R.id.tv_operate_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnReportClickListener(OnReportClickListener listener) {
        mOnReportClickListener = listener;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void show() {
        // The offsets are zero, so the popup sits flush with the bottom edge of the window.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
