/*
 * Configures a title-less dialog that sits at the bottom of the screen at full width and closes on
 * an outside touch, and leaves the content to the subclass.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.auto.helper.R;

/**
 * A dialog that sits across the bottom of the screen; subclasses give its content.
 */
public abstract class BaseBottomOutDialog extends Dialog {

    public BaseBottomOutDialog(Context context) {
        super(context, R.style.CustomDialog);
        // Must run before any content is added, which is why it comes before initContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called from this constructor, before the subclass's own field initialisers have run, so
        // an override must not rely on them.
        initContentView(context);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    protected abstract void initContentView(Context context);
}
