package com.sohu.auto.helper.modules.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The date picker of the MyDatePickerDialogs: year, month as people count it (1-12) and day; their
 * callers read the month that way.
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
