/*
 * A centred text button whose text, colour and selected state switch together between followed and
 * not followed; it starts as not followed.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The follow button on a news or video detail page.
 */
public class NewsDetailWatchView extends TextView {

    public NewsDetailWatchView(Context context) {
        this(context, null);
    }

    public NewsDetailWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        updateView(false);
    }

    public void updateView(boolean isFollowed) {
        // The selected state mirrors the follow state, so a state-list background can show it.
        setSelected(isFollowed);
        setText(isFollowed ? "已关注" : "+ 关注");
        setTextColor(isFollowed ? Color.rgb(153, 153, 153) : Color.rgb(61, 139, 255));
    }
}
