package com.sohu.auto.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The follow button of the news detail title bar. */
public class NewsDetailWatchView extends WatchView {

    public NewsDetailWatchView(Context context) {
        super(context);
    }

    public NewsDetailWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateView(boolean watched) {
        changeState(watched);
    }
}
