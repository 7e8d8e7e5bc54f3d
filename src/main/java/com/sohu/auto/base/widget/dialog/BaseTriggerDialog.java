/*
 * Routes showing through the host activity when the context is a BaseActivity. The activity is
 * first asked through requestDialogShow, and only if it agrees is the dialog shown and the
 * activity told through dispatchDialogShow. Dismiss listeners are collected in one inner fan-out
 * listener instead of replacing each other, so several callers can react to the same dismissal.
 */
package com.sohu.auto.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.auto.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseTriggerDialog extends Dialog {

    private Context mContext;
    private IOnDismissListener mInternalDismissListener;

    public BaseTriggerDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public BaseTriggerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void show() {
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            // When the activity declines, nothing is shown and dispatchDialogShow is not called,
            // so the request is dropped.
            boolean showDialog = activity.requestDialogShow(this);
            if (showDialog) {
                super.show();
                activity.dispatchDialogShow(this);
            }
        } else {
            // Any context that is not a BaseActivity skips the gating and shows at once.
            super.show();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // The fan-out listener is created on the first registration and reused afterwards, so each
        // call adds to the same list.
        if (mInternalDismissListener == null) {
            mInternalDismissListener = new IOnDismissListener();
        }
        // Null listeners are stored too and skipped at dispatch time, and a listener registered
        // twice runs twice.
        mInternalDismissListener.addOnDismissListener(listener);
        super.setOnDismissListener(mInternalDismissListener);
    }


    public class IOnDismissListener implements OnDismissListener {

        List<OnDismissListener> listeners = new ArrayList<>();

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listeners != null) {
                // Listeners run in the order they were registered.
                for (OnDismissListener l : listeners) {
                    if (l != null) {
                        l.onDismiss(dialog);
                    }
                }
            }
        }

        public void addOnDismissListener(OnDismissListener listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }

    }

}
