/*
 * A dialog wrapping a MyDatePicker with OK and Cancel buttons. OK dismisses the dialog and then
 * passes the picker's year, month and day to the registered listener; Cancel only dismisses.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.home.view.MyDatePicker;

public class MyDatePickerDialog extends Dialog implements View.OnClickListener {
	private MyDatePicker myDatePicker;
	private Button okBtn, cancleBtn;
	private Context context;
	private DatePickerDialogListener datePickerDialogListener;

	/**
	 * Receives the values exactly as the picker's getters return them; nothing converts them here.
	 */
	public interface DatePickerDialogListener {
		public void onOkListener(int year, int month, int day);
	}

	public MyDatePickerDialog(Context context) {
		super(context);
		initView(context);
	}

	public MyDatePickerDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected MyDatePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	private void initView(Context context) {
		setContentView(R.layout.view_my_datepicker_dialog);
		myDatePicker = (MyDatePicker) findViewById(R.id.myDatePicker);
		okBtn = (Button) findViewById(R.id.okBtn);
		cancleBtn = (Button) findViewById(R.id.cancelBtn);

		cancleBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	/**
	 * A static factory that is the same as calling the two-argument constructor.
	 */
	public static MyDatePickerDialog getMyDatePickerDialog(Context context, int theme) {
		return new MyDatePickerDialog(context, theme);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelBtn:
				dismiss();
				break;
			case R.id.okBtn:
				// dismiss runs first, and onOk then reads the current picker values.
				dismiss();
				onOk();
				break;
		}
	}

	private void onOk() {
		// With no listener registered, OK only closes the dialog and the picker is never read.
		if (null != datePickerDialogListener) {
			int year = myDatePicker.getYear();
			int month = myDatePicker.getMonth();
			int day = myDatePicker.getDay();
			datePickerDialogListener.onOkListener(year, month, day);
		}
	}

	public void setDatePickerDialogListener(DatePickerDialogListener datePickerDialogListener) {
		this.datePickerDialogListener = datePickerDialogListener;
	}
}
