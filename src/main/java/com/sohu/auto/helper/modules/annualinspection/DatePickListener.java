package com.sohu.auto.helper.modules.annualinspection;

import com.sohu.auto.helper.base.dialog.CustomDatePickerDialog;
import com.sohu.auto.helper.base.log.Logger;

/** A month outside 1990-01 to this month is refused with the range it must fall in. */
public class DatePickListener implements CustomDatePickerDialog.DateRangeErrorListener {

	private final AnnInsSettingActivity activity;
	private final String[] todayParts;

	public DatePickListener(AnnInsSettingActivity activity, String[] todayParts) {
		this.activity = activity;
		this.todayParts = todayParts;
	}

	@Override
	public void onDateRangeErrorListener() {
		Logger.show(activity, "请选择1990-01至" + todayParts[0] + "-" + todayParts[1] + "之间的日期");
	}
}
