package com.sohu.auto.helper.modules.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The date picker of MyDatePickerDialog: year, month (0-based, as DatePicker gives it) and day.
 */
public class MyDatePicker extends DatePicker {

	public MyDatePicker(Context context) {
		super(context);
	}

	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getDay() {
		return getDayOfMonth();
	}
}
