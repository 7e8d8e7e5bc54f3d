package com.sohu.auto.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab host: the support library's FragmentTabHost under the name the app uses.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
