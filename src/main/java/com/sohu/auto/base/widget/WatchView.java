package com.sohu.auto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The follow button of an author: "+ 关注" while not followed, "已关注" once followed.
 */
public class WatchView extends TextView {

    private boolean mState;

    public WatchView(Context context) {
        this(context, null);
    }

    public WatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        changeState(false);
    }

    /** @param followed whether the user follows the author now */
    public void changeState(boolean followed) {
        mState = followed;
        setText(followed ? "已关注" : "+ 关注");
        setTextColor(followed ? Color.rgb(153, 153, 153) : Color.WHITE);
        setBackgroundColor(followed ? Color.rgb(238, 238, 238) : Color.rgb(61, 139, 255));
    }

    /** null counts as not followed. */
    public void changeState(Boolean followed) {
        changeState(followed != null && followed);
    }

    public boolean getState() {
        return mState;
    }
}
