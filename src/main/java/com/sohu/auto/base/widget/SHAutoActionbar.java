/*
 * Builds all of its children in code inside a RelativeLayout: a back arrow and a close text on the
 * left, and a centred title. A right text, a share image and a follow button sit on the same right
 * spot, with visibility deciding which shows, plus a one-pixel line at the bottom. Taps become
 * ActionBarEvent values for the single listener, except the back arrow, which calls the Activity's
 * onBackPressed unless interruptBackEvent is set. Layout attributes can preset the title and right
 * text, and the height is forced to 48dp unless the parent fixes it.
 */
package com.sohu.auto.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The app's title bar: back arrow (and, for web pages that can go back, a close text) on the left,
 * the title in the middle, a text or picture on the right. Taps reach the listener as an
 * ActionBarEvent.
 */
public class SHAutoActionbar extends RelativeLayout {

    public enum ActionBarEvent {
        LEFT_IMG_CLICK, LEFT_TEXT_CLICK, CLOSE_CLICK, RIGHT_TEXT_CLICK, RIGHT_IMG_CLICK, RIGHT_IMG_CLICK1
    }

    /** COMMON: back arrow; COMMON_WEB: back arrow and close; DOWNLOAD_PIC(_SHARE): picture screens. */
    public enum ActionBarType {
        COMMON, COMMON_WEB, DOWNLOAD_PIC, DOWNLOAD_PIC_SHARE
    }

    public interface ActionBarListener {
        void onEvent(ActionBarEvent event);
    }

    private final ImageView ivLeft;
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final ImageView ivRight;
    private final View titleLine;
    private ActionBarListener listener;
    private boolean interruptBackEvent;

    public SHAutoActionbar(Context context) {
        this(context, null);
    }

    public SHAutoActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels, used as padding around most children; at density 2 it is 24px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        ivLeft = new ImageView(context);
        ivLeft.setImageResource(android.R.drawable.ic_media_previous);
        ivLeft.setContentDescription("返回");
        ivLeft.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(ivLeft, lp);

        tvLeft = new TextView(context);
        tvLeft.setText("关闭");
        tvLeft.setTextColor(Color.DKGRAY);
        // The close text shares the left edge with the back arrow. Its left padding of four pads
        // (48dp) starts its words 48dp in from that edge.
        tvLeft.setPadding(pad * 4, pad, pad, pad);
        tvLeft.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(tvLeft, lp);

        tvTitle = new TextView(context);
        // The title and the share image get resource ids, so they can be found with findViewById.
        tvTitle.setId(com.sohu.auto.base.R.id.title_tv);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        tvTitle.setPadding(pad, pad, pad, pad);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(tvTitle, lp);

        tvRight = new TextView(context);
        tvRight.setTextColor(Color.DKGRAY);
        tvRight.setPadding(pad, pad, pad, pad);
        tvRight.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        // tvRight, ivRight and the follow button all align to the right edge and the vertical
        // centre, so they overlap. Which one the user sees depends on which are visible.
        addView(tvRight, lp);

        ivRight = new ImageView(context);
        ivRight.setId(com.sohu.auto.base.R.id.iv_system_share);
        ivRight.setImageResource(android.R.drawable.ic_menu_share);
        ivRight.setPadding(pad, pad, pad, pad);
        ivRight.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(ivRight, lp);

        // the follow button an author's page shows in its bar (hidden until a screen shows it)
        WatchView watchView = new WatchView(context);
        watchView.setId(com.sohu.auto.base.R.id.watchview);
        watchView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(watchView, lp);

        titleLine = new View(context);
        titleLine.setBackgroundColor(Color.LTGRAY);
        // A height of 1 here is in pixels, not dp.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(titleLine, lp);

        // the back arrow goes back as the system back does, unless the screen takes it (setInterruptBackEvent)
        ivLeft.setOnClickListener(v -> {
            // The tap falls to the listener when back is taken or the context is not an Activity.
            // With no listener, it then does nothing.
            if (!interruptBackEvent && getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            } else if (listener != null) {
                listener.onEvent(ActionBarEvent.LEFT_IMG_CLICK);
            }
        });
        tvLeft.setOnClickListener(v -> fire(ActionBarEvent.CLOSE_CLICK));
        tvRight.setOnClickListener(v -> fire(ActionBarEvent.RIGHT_TEXT_CLICK));
        ivRight.setOnClickListener(v -> fire(ActionBarEvent.RIGHT_IMG_CLICK));
        // A title tap is reported as LEFT_TEXT_CLICK, while the close text reports CLOSE_CLICK.
        tvTitle.setOnClickListener(v -> fire(ActionBarEvent.LEFT_TEXT_CLICK));

        // the title and right-hand text a layout gives the bar (barTitle, barRightText), for screens whose code sets none
        TypedArray a = context.obtainStyledAttributes(attrs, com.sohu.auto.base.R.styleable.SHAutoActionbar);
        // getString gives null when barTitle is absent, which leaves the title empty.
        tvTitle.setText(a.getString(com.sohu.auto.base.R.styleable.SHAutoActionbar_barTitle));
        // The right text is only set, and so shown, when the layout gives one; otherwise it stays
        // hidden.
        if (a.hasValue(com.sohu.auto.base.R.styleable.SHAutoActionbar_barRightText)) {
            setRightTx(a.getString(com.sohu.auto.base.R.styleable.SHAutoActionbar_barRightText));
        }
        // The TypedArray must be recycled after reading and is not used afterwards.
        a.recycle();
    }

    /** A bar's height (48dp) wherever the layout leaves the height to the bar (wrap_content). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            // AT_MOST and UNSPECIFIED both become exactly 48dp, such as 144px at density 3, even
            // if an AT_MOST bound is smaller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fire(ActionBarEvent event) {
        // With no listener set, events are dropped.
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }

    /** Whether the back arrow only reports its tap to the listener (true) or goes back as the system back does (false). */
    public void setInterruptBackEvent(boolean interrupt) {
        interruptBackEvent = interrupt;
    }

    public boolean isInterruptBackEvent() {
        return interruptBackEvent;
    }

    public void setType(ActionBarType type) {
        // COMMON hides both the close text and the share image. The right text and the follow
        // button are left as they were.
        tvLeft.setVisibility(type == ActionBarType.COMMON_WEB ? VISIBLE : GONE);
        ivRight.setVisibility(type == ActionBarType.DOWNLOAD_PIC || type == ActionBarType.DOWNLOAD_PIC_SHARE ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    public void setTitleLineVisible(boolean visible) {
        titleLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTx(String text) {
        tvRight.setText(text);
        // Setting text also shows it, even if hideRightTx ran before.
        showRightTx();
    }

    public void showRightTx() {
        tvRight.setVisibility(VISIBLE);
    }

    public void hideRightTx() {
        tvRight.setVisibility(GONE);
    }

    public int getRightTxVisibility() {
        // Gives View.VISIBLE or View.GONE after showRightTx or hideRightTx.
        return tvRight.getVisibility();
    }

    public void setRightTxEnabled(boolean enabled) {
        // A disabled TextView does not run its click listener, so RIGHT_TEXT_CLICK stops firing.
        tvRight.setEnabled(enabled);
    }

    public void setRightTvColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setLeftTxColor(int color) {
        // Colours the close text, not the back arrow.
        tvLeft.setTextColor(color);
    }
}
