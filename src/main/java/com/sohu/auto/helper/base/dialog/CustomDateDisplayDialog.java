/*
 * Shows a date string in a dialog with OK and cancel buttons, a title and a tappable change-date
 * row. The date given to the constructor fills the content text during initViews. After that,
 * setContentText replaces it, and CustomDateMonthPickerDialog uses that call to write a picked
 * month back. Button and title setters store listeners at once but post their text and image as
 * Messages to a Handler with a CustomDateDisplayHandler callback, so the views change only when
 * those messages are handled. OK, cancel and back dismiss the dialog; the change row only calls
 * its listener.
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
 * 自定义日期
 * 
 */
public class CustomDateDisplayDialog extends Dialog implements
		android.view.View.OnClickListener {
	Button cancelButton, okButton;

	TextView titleText;
	private TextView contentText;
	ViewGroup titleLayout;
	private ViewGroup okLayout;
	/**
	 * The clickable change-date row, matched in onClick by its own id.
	 */
	private ViewGroup changeLayout;
	private Context context;
	private View.OnClickListener okListener, cancelListener, changeListener;
	/**
	 * Bound to the Looper of the constructing thread; messages are handled in the order posted.
	 */
	private Handler handler = new Handler(
			new CustomDateDisplayHandler(this));
	/**
	 * Copied into the view once by showDate; later changes go only to the view, so this field
	 * keeps the constructor value.
	 */
	private String date;

	/**
	 * The date is stored before initViews because initViews ends with showDate, which reads it.
	 */
	public CustomDateDisplayDialog(Context context, int theme, String date) {
		super(context, theme);
		this.date = date;
		initViews(context);
	}

	public CustomDateDisplayDialog(Context context, String date) {
		super(context);
		this.date = date;
		initViews(context);
	}

	/**
	 * 创建自定义Dialog
	 * 
	 * @param context
	 * @param theme
	 * @return
	 */
	public static CustomDateDisplayDialog create(Context context, int theme, String date) {
		return new CustomDateDisplayDialog(context, theme, date);
	}

	/**
	 * 设置OK按钮
	 * 
	 * @param buttonText
	 * @param imageResId
	 * @param listener
	 * @return
	 */
	public CustomDateDisplayDialog setOkButton(String buttonText, int imageResId,
			View.OnClickListener listener) {
		// initViews here does not hide the OK row, so with a null listener the row keeps the
		// visibility the layout gives it.
		if (listener != null) {
			okListener = listener;
			if (okLayout.getVisibility() != View.VISIBLE) {
				okLayout.setVisibility(View.VISIBLE);
			}
		}
		// Code 1 with keys okString and imageId.
		Message msg = handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", buttonText);
		bundle.putInt("imageId", imageResId);
		msg.setData(bundle);
		handler.sendMessage(msg);
		return this;
	}


	/**
	 * 设置取消按钮
	 * 
	 * @param buttonText
	 * @param listener
	 */
	public CustomDateDisplayDialog setCancelButton(String buttonText,
			int imageResId, View.OnClickListener listener) {
		// A null listener keeps an earlier one; the cancel button dismisses either way.
		if (listener != null) {
			cancelListener = listener;
		}
		Message msg = handler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", buttonText);
		bundle.putInt("imageId", imageResId);
		msg.setData(bundle);
		handler.sendMessage(msg);
		return this;
	}

	/**
	 * 设置修改日期的监听器
	 * @param listener
	 * @return
	 */
	public CustomDateDisplayDialog setChangeListener(View.OnClickListener listener){
		// Sets only the listener and posts no message; a null argument keeps the earlier listener.
		if(listener != null){
			changeListener = listener;
		}
		return this;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Goes through the same message as setTitleWithImage with image id -1; title must be
		// non-null for toString.
		setTitleWithImage(-1, title.toString());
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the resource through the context kept by initViews, then takes the CharSequence
		// path.
		setTitle(context.getString(titleId));
	}

	/**
	 * 同时设置Title和Image
	 * 
	 * @param imageResId
	 * @param titleText
	 * @return
	 */
	public CustomDateDisplayDialog setTitleWithImage(int imageResId,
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
		case R.id.ok:
			if (okListener != null) {
				okListener.onClick(v);
			}
			dismiss();
			break;
		case R.id.cancel:
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			dismiss();
			break;
		// A tap on the change row calls its listener but does not dismiss, so this dialog stays
		// open, e.g. while a month picker writes into its content text.
		case R.id.change_date_layout:
			if (changeListener != null){
				changeListener.onClick(v);
			}
			break;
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
		
		// The layout must be inflated before any lookup, and contentText must be found before
		// showDate runs at the end.
		setContentView(R.layout.auto_custom_date_picker);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);

		titleLayout = (ViewGroup) findViewById(R.id.title_layout);


		okLayout = (ViewGroup) findViewById(R.id.ok_layout);
		
		contentText = (TextView) findViewById(R.id.content_text);
		
		changeLayout = (ViewGroup) findViewById(R.id.change_date_layout);
		// The row itself receives clicks, so its id change_date_layout is what onClick matches.
		changeLayout.setOnClickListener(this);

		showDate();
	}
	
	/**
	 * 界面上date的显示
	 */
	private void showDate(){
		contentText.setText(date);
	}
	
	/**
	 * 改变date的显示
	 * @param text
	 */
	public void setContentText(String text){
		contentText.setText(text);
	}
	
	/**
	 * 取得contentText的内容
	 * @return
	 */
	public String getContentText(){
		// Casts the view's CharSequence to String; it gives what setContentText last wrote, or the
		// constructor date if nothing has.
		return (String) contentText.getText();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like a cancel tap after the superclass runs, with cancelButton passed to
		// the listener; false is returned in every case.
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
