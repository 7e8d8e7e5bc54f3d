/*
 * Builds its view tree in code: a white vertical column with the title, content and second line,
 * then a row holding two buttons. Each with- and is-method sets one part and returns the dialog,
 * so calls can be chained before show(). Text sizes are given in sp and padding in dp, and both
 * are converted through the display metrics.
 */
package com.sohu.auto.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's plain dialog: an optional title, a content line, an optional second line and two
 * buttons (left and right) side by side.
 */
public class AutoDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvSubContent;
    private final TextView tvLeft;
    private final TextView tvRight;

    public AutoDialog(Context context) {
        super(context);
        // Must come before setContentView. The window gets no title bar of its own, since the
        // title line is a plain TextView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // There is no bottom padding because the buttons carry their own 16 dp padding on every
        // side.
        root.setPadding(pad, pad, pad, 0);
        tvTitle = text(context, 18, Color.BLACK);
        tvContent = text(context, 15, Color.DKGRAY);
        tvSubContent = text(context, 15, Color.DKGRAY);
        root.addView(tvTitle);
        root.addView(tvContent);
        root.addView(tvSubContent);
        LinearLayout buttons = new LinearLayout(context);
        tvLeft = text(context, 16, Color.GRAY);
        tvRight = text(context, 16, Color.rgb(0x3D, 0x8B, 0xFF));
        tvLeft.setPadding(pad, pad, pad, pad);
        tvRight.setPadding(pad, pad, pad, pad);
        // Width 0 with weight 1 for each button, so the two split the row in half whatever the
        // length of their text.
        buttons.addView(tvLeft, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvRight, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private int dp(int dp) {
        // Example: at density 2.0, dp(16) gives 32 px. The int cast cuts off any fraction instead
        // of rounding it.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title or second line takes up no space.
     */
    public AutoDialog isTitleShow(boolean show) {
        tvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public AutoDialog isSubContentShow(boolean show) {
        tvSubContent.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public AutoDialog withTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public AutoDialog withContent(String content, int textSizeSp, int color) {
        tvContent.setText(content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tvContent.setTextColor(color);
        return this;
    }

    public AutoDialog withSubContent(String content, int textSizeSp, int color) {
        tvSubContent.setText(content);
        tvSubContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tvSubContent.setTextColor(color);
        return this;
    }

    public AutoDialog withLeftButtonText(String text) {
        tvLeft.setText(text);
        return this;
    }

    public AutoDialog withRightButtonText(String text) {
        tvRight.setText(text);
        return this;
    }

    /**
     * Only the listener is set here; a click closes the dialog only if the listener itself
     * dismisses it.
     */
    public AutoDialog withLeftButtonClick(View.OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
        return this;
    }

    public AutoDialog withRightButtonClick(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Gives callers the second line itself, for changes the with-methods do not cover.
     */
    public TextView getSubContentView() {
        return tvSubContent;
    }
}
