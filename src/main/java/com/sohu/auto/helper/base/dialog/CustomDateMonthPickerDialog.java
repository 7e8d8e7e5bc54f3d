/*
 * Offers twelve month labels and a cancel button in a dialog. A tapped month is kept as a
 * two-digit label such as 03月. When a CustomDateDisplayDialog was passed in, the label is also
 * written into that dialog's content text before this one dismisses. Cancel and the back key run
 * the cancel listener and dismiss without changing the month. Title and cancel-button text go
 * through a Handler with a CustomDateMonthPickerHandler callback, so they reach the views only
 * when the posted message is handled.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 日期选择对话框
 * 
 */
public class CustomDateMonthPickerDialog extends Dialog implements
		android.view.View.OnClickListener {
	Button cancelButton;

	TextView titleText;
	ViewGroup titleLayout;
	private Context context;
	/**
	 * Null until setCancelButton gets a non-null listener.
	 */
	private View.OnClickListener cancelListener;
	/**
	 * Bound to the Looper of the constructing thread, so the setters' messages are handled after
	 * they return, in posting order.
	 */
	private Handler handler = new Handler(
			new CustomDateMonthPickerHandler(this));
	/**
	 * Container of the month labels; it is registered for clicks, but its id matches no case in
	 * onClick.
	 */
	private ViewGroup monthsLayout;
	private TextView month01;
	private TextView month02;
	private TextView month03;
	private TextView month04;
	private TextView month05;
	private TextView month06;
	private TextView month07;
	private TextView month08;
	private TextView month09;
	private TextView month10;
	private TextView month11;
	private TextView month12;
	/**
	 * Null until a month is tapped; cancel and back leave the previous value in place.
	 */
	private String selectedMonth;
	/**
	 * Receives the picked month text. Only the themed constructor sets it; without it a month tap
	 * only keeps the month for getSelectedMonth.
	 */
	private CustomDateDisplayDialog dateDialog;

	/**
	 * dateDialog is stored before initViews, though initViews does not read it.
	 */
	public CustomDateMonthPickerDialog(Context context, int theme, CustomDateDisplayDialog autoDatePickerDialog) {
		super(context, theme);
		this.dateDialog = autoDatePickerDialog;
		initViews(context);
	}

	/**
	 * This constructor leaves dateDialog null, so a tapped month is read through getSelectedMonth.
	 */
	public CustomDateMonthPickerDialog(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * Meant to be read after the dialog closes, e.g. tapping month3 gives 03月, while closing by
	 * cancel gives null or the earlier pick.
	 */
	public String getSelectedMonth(){
		return selectedMonth;
	}
	
	/**
	 * 创建自定义Dialog
	 * 
	 * @param context
	 * @param theme
	 * @return
	 */
	public static CustomDateMonthPickerDialog create(Context context, int theme,CustomDateDisplayDialog dateDialog) {
		// Passes dateDialog straight to the themed constructor, which is what links the two
		// dialogs.
		return new CustomDateMonthPickerDialog(context, theme, dateDialog);
	}

	/**
	 * 设置取消按钮
	 * 
	 * @param buttonText
	 * @param listener
	 */
	public CustomDateMonthPickerDialog setCancelButton(String buttonText,
			int imageResId, View.OnClickListener listener) {
		// A null listener keeps an earlier one; cancel still dismisses.
		if (listener != null) {
			cancelListener = listener;
		}
		// Code 2 with keys cancelString and imageId.
		Message msg = handler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", buttonText);
		bundle.putInt("imageId", imageResId);
		msg.setData(bundle);
		handler.sendMessage(msg);
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Goes through setTitleWithImage with image id -1; title must be non-null for toString.
		setTitleWithImage(-1, title.toString());
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string through the context stored by initViews.
		setTitle(context.getString(titleId));
	}

	/**
	 * 同时设置Title和Image
	 * 
	 * @param imageResId
	 * @param titleText
	 * @return
	 */
	public CustomDateMonthPickerDialog setTitleWithImage(int imageResId,
			String titleText) {
		// Code 3 with keys titleString and titleImageId.
		Message msg = handler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleText);
		bundle.putInt("titleImageId", imageResId);
		msg.setData(bundle);
		handler.sendMessage(msg);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel runs its listener before dismissing and leaves selectedMonth unchanged.
		case R.id.cancel:
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			dismiss();
			break;
		// Each month case follows the same order: store the label, copy it into dateDialog when
		// there is one, then dismiss. The cancel listener is not called for a pick.
		case R.id.month1:
			// Labels are fixed strings with a leading zero, so month1 gives 01月 and month12 gives
			// 12月; no number or locale formatting is involved.
			selectedMonth = "01月";
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month2:
			selectedMonth = "02月";
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month3:
			selectedMonth = "03月";
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month4:
			selectedMonth = "04月";
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month5:
			selectedMonth = "05月";
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month6:
			selectedMonth = "06月";
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month7:
			selectedMonth = "07月" ;
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month8:
			selectedMonth = "08月" ;
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month9:
			selectedMonth = "09月" ;
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month10:
			selectedMonth = "10月" ;
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month11:
			selectedMonth = "11月" ;
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		case R.id.month12:
			selectedMonth = "12月" ;
			if (dateDialog != null) {
				dateDialog.setContentText(selectedMonth);
			}
			dismiss();
			break;
		// Reached by taps on monthsLayout outside any month label; nothing changes and the dialog
		// stays open.
		default:
			break;
		}
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		this.context = context;
		
		// The layout must be inflated first, since every lookup below searches inside it.
		setContentView(R.layout.auto_month_picker_layout);

		monthsLayout = (ViewGroup) findViewById(R.id.month_layout);
		monthsLayout.setOnClickListener(this);
		
		// Each label is wired to this dialog so onClick can tell months apart by view id; a label
		// left unwired would not respond to taps.
		month01 = (TextView) findViewById(R.id.month1);
		month01.setOnClickListener(this);
		
		month02 = (TextView) findViewById(R.id.month2);
		month02.setOnClickListener(this);
		
		month03 = (TextView) findViewById(R.id.month3);
		month03.setOnClickListener(this);
		
		month04 = (TextView) findViewById(R.id.month4);
		month04.setOnClickListener(this);
		
		month05 = (TextView) findViewById(R.id.month5);
		month05.setOnClickListener(this);
		
		month06 = (TextView) findViewById(R.id.month6);
		month06.setOnClickListener(this);
		
		month07 = (TextView) findViewById(R.id.month7);
		month07.setOnClickListener(this);
		
		month08 = (TextView) findViewById(R.id.month8);
		month08.setOnClickListener(this);
		
		month09 = (TextView) findViewById(R.id.month9);
		month09.setOnClickListener(this);
		
		month10 = (TextView) findViewById(R.id.month10);
		month10.setOnClickListener(this);
		
		month11 = (TextView) findViewById(R.id.month11);
		month11.setOnClickListener(this);
		
		month12 = (TextView) findViewById(R.id.month12);
		month12.setOnClickListener(this);
		
		
		// The cancel button shares the listener, and onKeyDown passes it to the cancel listener on
		// back.
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);

		// titleText and titleLayout are only looked up here; no method in this class changes them
		// directly.
		titleLayout = (ViewGroup) findViewById(R.id.title_layout);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like cancel after the superclass runs: the listener gets cancelButton,
		// the dialog dismisses, and false is returned in every case.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cancelListener != null) {
				cancelListener.onClick(cancelButton);
			}
			dismiss();
		}
		return false;
	}
}
