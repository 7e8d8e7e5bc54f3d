package com.sohu.auto.helpernew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * A date picker that reports the month as people count it (1-12).
 */
public class MyDatePicker extends DatePicker {

    public MyDatePicker(Context context) {
        super(context);
    }

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMonth() {
        return super.getMonth() + 1;
    }

    public int getDay() {
        return getDayOfMonth();
    }
}
