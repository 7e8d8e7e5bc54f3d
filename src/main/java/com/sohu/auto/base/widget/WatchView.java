package com.sohu.auto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The follow button of an author: "关注" or "已关注". */
public class WatchView extends FrameLayout {

    private final TextView text;
    private boolean watched;

    public WatchView(Context context) {
        this(context, null);
    }

    public WatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        changeState(false);
    }

    public void changeState(Boolean watched) {
        changeState(watched != null && watched);
    }

    public void changeState(boolean watched) {
        this.watched = watched;
        text.setText(watched ? "已关注" : "+ 关注");
        text.setTextColor(watched ? Color.GRAY : Color.rgb(0xE6, 0x3B, 0x2E));
    }

    /** Whether the author is followed. */
    public boolean getState() {
        return watched;
    }
}
